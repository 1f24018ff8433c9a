/*
 * Callback contract that receives an elapsed time and a string key on each ready-timer tick.
 */
package app.board;

public interface ReadyTimerListener {
	
	public abstract void onReadyTimerTick(float elapsed, String key);
}
