/*
 * Base for named suspending tasks that take a CachedRequestHolder request and yield an SdkResult;
 * start() goes through run(), which only sets the running flag.
 */
package vng.com.sdk.internal;

import kotlin.coroutines.Continuation;

public abstract class AsyncTaskHandler<O, I extends CachedRequestHolder<?>> {
    private boolean running;

    public final void setRunning(boolean running) {
        this.running = running;
    }

    public final boolean isRunning() {
        return this.running;
    }

    public abstract Object execute(I request, Continuation<? super SdkResult<? extends O>> continuation);

    public abstract String name();

    public void start() {
        run();
    }

    public void run() {
        this.running = true;
    }
}
