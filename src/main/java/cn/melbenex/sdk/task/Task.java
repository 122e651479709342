/*
 * Base for runnable units that report to one listener. getListener and setListener are
 * package-private, so only classes in this package, such as ChainTask, can swap it. EmptyListener
 * ignores both callbacks.
 */
package cn.melbenex.sdk.task;

public abstract class Task implements Runnable {

    protected TaskListener listener;

    public Task(TaskListener listener) {
        this.listener = listener;
    }

    TaskListener getListener() {
        return listener;
    }

    void setListener(TaskListener listener) {
        this.listener = listener;
    }

    //	[任务回调接口]
    public interface TaskListener<T> {
        void onSuccess(T object);

        void onFailure(T object);
    }

    public static class EmptyListener<T> implements TaskListener<T> {
        @Override
        public void onSuccess(T object) {
        }

        @Override
        public void onFailure(T object) {
        }
    }
}
