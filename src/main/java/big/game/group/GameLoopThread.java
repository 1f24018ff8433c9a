/*
 * Runs a fixed-rate loop on its own thread that calls GameManager.onTick about 20 times a second,
 * passing the milliseconds since the previous tick began. The loop runs only while the volatile
 * running flag is true, so setRunning(true) must come before start(), and setRunning(false) ends
 * the loop after the current tick. Each tick's sleep happens while holding the lock of the stored
 * surface holder object, so that object has to be set before the loop runs.
 */
package big.game.group;

public class GameLoopThread extends Thread {
    private static GameLoopThread instance;


    private Object surfaceHolder;
    private volatile boolean running = false;

    /**
     * Only this constructor records itself as the shared instance returned by getInstance; the
     * other constructor leaves it unchanged.
     */
    public GameLoopThread() {
        instance = this;
    }

    public GameLoopThread(Object surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public static GameLoopThread getInstance() {
        return instance;
    }

    public Object getMSurfaceHolder() {
        return surfaceHolder;
    }


    public boolean isRuning() {
        return running;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void run() {
        int FPS = 20;
        // 1000 / 20 gives a 50 ms budget per tick.
        long ticksPS = 1000 / FPS;
        long startTime = System.currentTimeMillis();
        long sleepTime;
        while (running) {
            long now = System.currentTimeMillis();
            long elapsed = now - startTime;
            try {
                GameManager.onTick(elapsed);

                synchronized (surfaceHolder) {
                    // sleep out the rest of the tick
                    sleepTime = ticksPS - (System.currentTimeMillis() - now);
                    // For example, if onTick took 12 ms the thread sleeps 38 ms; a tick that took
                    // 50 ms or more skips the sleep.
                    if (sleepTime > 0) {
                        try {
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {

                        }
                    }
                    startTime = now;
                }
            } catch (Exception e) {
                // A failed tick still moves startTime forward, so the next elapsed value covers
                // only one tick.
                startTime = now;
            }
        }
    }

    public void setMSurfaceHolder(Object surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public void setRunning(boolean run) {
        running = run;
    }
}
