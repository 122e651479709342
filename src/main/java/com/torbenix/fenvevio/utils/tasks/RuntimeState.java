/*
 * Holds a process-wide flag, in a lazily created singleton, that turns true when the JVM begins
 * shutdown.
 */
package com.torbenix.fenvevio.utils.tasks;

public class RuntimeState {
    private static final String TAG = RuntimeState.class.getSimpleName();

    /**
     * Volatile so the hook thread's write is seen by the threads posting tasks.
     */
    private volatile boolean mShutdown = false;

    public static RuntimeState instance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final RuntimeState INSTANCE = new RuntimeState();
    }

    private RuntimeState() {
        // Registered once, when instance() first loads InstanceHolder.
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                setShutdown();
            }
        }));
    }

    /**
     * is runtime already shutdown.
     *
     * @return is shutdown.
     */
    public boolean isShutdown() {
        return mShutdown;
    }

    /**
     * Set flag that runtime shutdown already.
     */
    public void setShutdown() {
        mShutdown = true;
    }
}
