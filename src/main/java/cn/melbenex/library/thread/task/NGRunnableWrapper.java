package cn.melbenex.library.thread.task;

/** Runs an NGRunnable on a pool thread; a failing task does not kill the worker. */
public class NGRunnableWrapper implements Runnable {
    private final NGRunnable runnable;

    public NGRunnableWrapper(NGRunnable runnable) {
        this.runnable = runnable;
    }

    public NGRunnable getNGRunnable() {
        return runnable;
    }

    @Override
    public void run() {
        try {
            runnable.run();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
