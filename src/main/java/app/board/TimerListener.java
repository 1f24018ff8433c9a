/*
 * Callbacks from TimerManager: a tick with the active seat and time left, a timeout for a seat,
 * and visibility changes.
 */
package app.board;

public interface TimerListener {

	public abstract void onTimerTick(int seat, float remainingTime);

	public abstract void onTimeOut(int seat);

	public abstract void onTimerVisible(boolean visible);
}
