/*
 * Passes call() straight through to the wrapped NGCallable, so its result or exception reaches the
 * caller unchanged.
 */
package cn.melbenex.library.thread.task;

import java.util.concurrent.Callable;

/** Submits an NGCallable to the pool. */
public class NGCallableWrapper<T> implements Callable<T> {
    private final NGCallable<T> callable;

    public NGCallableWrapper(NGCallable<T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        // No exception is caught here, unlike NGRunnableWrapper.
        return callable.call();
    }
}
