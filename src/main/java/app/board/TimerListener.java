package app.board;

/**
 * Callbacks for the shared countdown run by TimerManager.
 */
public interface TimerListener {

	public abstract void onTimerTick(int timer, float delta);

	public abstract void onTimeOut(int timer);

	public abstract void onTimerVisible(boolean visible);
}
