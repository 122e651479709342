/*
 * Forwards run and listener access to a wrapped task, so the wrapper and the wrapped task share
 * one listener while the wrapper's own listener field stays null.
 */
package cn.melbenex.sdk.task;

abstract class DelegatingTask extends Task {
    private Task delegate;

    public DelegatingTask(Task delegate) {
        super(null);

        this.delegate = delegate;
    }

    //	[(重写)代理到被包装的任务]
    @Override
    TaskListener getListener() {
        return delegate.getListener();
    }

    //	[(重写)代理到被包装的任务]
    @Override
    void setListener(TaskListener listener) {
        delegate.setListener(listener);
    }

    //	[(重写)执行代理任务]
    @Override
    public void run() {
        delegate.run();
    }
}
