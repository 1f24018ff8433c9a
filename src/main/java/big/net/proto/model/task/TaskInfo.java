package big.net.proto.model.task;

/**
 * One task of the task list (request 2057); TaskListPopup shows each as a RewardItem2, whose
 * reward state picks the button.
 */
public class TaskInfo {
	public int id;
	public String title;
	public String description;
	/**
	 * Progress arrives as ready text, not as counts that the client computes.
	 */
	public String progress;
	public int reward;

	public TaskInfo(int id, String title, String description, String progress, int reward) {
		this.id = id;
		this.title = title;
		this.description = description;
		this.progress = progress;
		this.reward = reward;
	}
}
