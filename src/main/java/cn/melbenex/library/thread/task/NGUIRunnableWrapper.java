package cn.melbenex.library.thread.task;

/** Posted to the main Handler: runs an NGRunnable on the UI thread. */
public class NGUIRunnableWrapper extends NGRunnableWrapper {
    public NGUIRunnableWrapper(NGRunnable runnable) {
        super(runnable);
    }
}
