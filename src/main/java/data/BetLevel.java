package data;

/**
 * One step of the bet table the server sends: GameManager.getBetRange reads the amount of the
 * step whose game type is the user's, and the amount of the step after it as the upper bound.
 */
public class BetLevel {
	/**
	 * The table order matters, because getBetRange takes the step that follows as the upper bound.
	 */
	public int gameType;
	public int amount;
}
