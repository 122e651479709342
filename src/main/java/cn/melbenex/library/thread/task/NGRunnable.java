package cn.melbenex.library.thread.task;

/** A Runnable tagged with the kind of thread it is meant for and its priority. */
public abstract class NGRunnable implements Runnable {
    private final NGRunnableEnum threadType;
    private final NGRunnablePriority priority;

    public NGRunnable(NGRunnableEnum threadType) {
        this(threadType, NGRunnablePriority.NORMAL);
    }

    public NGRunnable(NGRunnableEnum threadType, NGRunnablePriority priority) {
        this.threadType = threadType;
        this.priority = priority;
    }

    public NGRunnableEnum getThreadType() {
        return threadType;
    }

    public NGRunnablePriority getPriority() {
        return priority;
    }
}
