/*
 * Names each new thread with the prefix and a running number starting at 1 (prefix1, prefix2,
 * ...), and sets the provider's handler on it when a provider was given.
 */
package com.torbenix.fenvevio.utils.tasks;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names each thread prefix + N and gives it the provider's uncaught-exception handler, if any.
 */
public class SDKThreadFactory implements ThreadFactory {
    /**
     * Atomic, so concurrent newThread calls never get the same number.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;
    private final CrashHandlerProvider crashHandlerProvider;

    public SDKThreadFactory(String namePrefix, CrashHandlerProvider crashHandlerProvider) {
        this.namePrefix = namePrefix;
        this.crashHandlerProvider = crashHandlerProvider;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, namePrefix + threadNumber.getAndIncrement());
        if (crashHandlerProvider != null) {
            t.setUncaughtExceptionHandler(crashHandlerProvider.getExceptionHandler());
        }
        return t;
    }
}
