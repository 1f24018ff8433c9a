/*
 * A singleton countdown for one seat at a time that notifies registered TimerListeners. start sets
 * the seat and seconds left and schedules a selector with no interval. update subtracts each
 * delta, reports the time left to every listener, and calls onTimeOut once the time drops below
 * zero. stop cancels the schedule and tells listeners to hide the timer, and does nothing if the
 * timer is already stopped.
 */
package app.board;

import codec.StringDecoder;

import java.util.ArrayList;

import org.cocos2d.layers.CCLayer;

public class TimerManager extends CCLayer {

	private static TimerManager instance = null;
	private float remainingTime;
	private int activeSeat;
	/**
	 * TimerListeners in registration order. The static methods reach this list through the
	 * singleton.
	 */
	private ArrayList listeners;
	private boolean stopped;

	private TimerManager() {
		stopped = true;
		listeners = new ArrayList();
	}

	public static TimerManager getInstance() {
		if (instance == null) {
			instance = new TimerManager();
		}
		return instance;
	}

	public static void registerListener(TimerListener listener) {
		getInstance().listeners.add(listener);
	}

	public static void removeListener(TimerListener listener) {
		getInstance().listeners.remove(listener);
	}

	public void clearInstance() {
		removeAllChildren(true);
		listeners.clear();
	}

	public void start(int seat, int remaining) {
		// Unscheduling first lets start be called again while the timer runs without scheduling
		// twice.
		unschedule(StringDecoder.getInstance().decode("Fh8JTwAM"));
		stopped = false;
		remainingTime = remaining;
		activeSeat = seat;
		schedule(StringDecoder.getInstance().decode("Fh8JTwAM"));
	}

	public void stop() {
		if (stopped)
			return;
		unschedule(StringDecoder.getInstance().decode("Fh8JTwAM"));
		stopped = true;
		remainingTime = 0;
		// Listeners only receive onTimerVisible(false) here. No timeout is reported.
		if (!listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				((TimerListener) listeners.get(i)).onTimerVisible(false);
			}
		}

	}

	public void update(float delta) {
		remainingTime -= delta;
		if (stopped)
			return;

		// Timeout fires once, then activeSeat becomes -1 and further ticks are ignored, although the
		// update schedule stays active.
		if (remainingTime < 0) {
			// For example, start(seat, 10) reports ticks as the time falls toward 0, then times
			// out on the first update after more than 10 seconds in total.
			if (!listeners.isEmpty()) {
				for (int i = 0; i < listeners.size(); i++) {
					((TimerListener) listeners.get(i)).onTimeOut(activeSeat);
				}
			}
			activeSeat = -1;
			stopped = true;
		} else if (!listeners.isEmpty()) {
			for (int i = 0; i < listeners.size(); i++) {
				((TimerListener) listeners.get(i)).onTimerTick(activeSeat, remainingTime);
			}
		}
	}
}
