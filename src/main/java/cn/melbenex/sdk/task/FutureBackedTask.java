/*
 * Wraps a Future assigned from outside through the public field. Every query returns false while
 * it is null, and cancel skips finished or cancelled futures and never interrupts a running one.
 */
package cn.melbenex.sdk.task;

import java.util.concurrent.Future;

public abstract class FutureBackedTask {

    public Future<?> future;

    public abstract void execute();

    public boolean hasFuture() {
        return future != null;
    }

    public void cancel() {
        if (future == null) {
            return;
        }
        if (future.isCancelled() || future.isDone()) {
            return;
        }

        future.cancel(false);
    }

    public boolean isCancelled() {
        if (future == null) {
            return false;
        }
        return future.isCancelled();
    }

    public boolean isDone() {
        if (future == null) {
            return false;
        }
        return future.isDone();
    }
}
