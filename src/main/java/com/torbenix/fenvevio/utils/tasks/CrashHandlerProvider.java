package com.torbenix.fenvevio.utils.tasks;

/**
 *
 * Some thread using the default crash handler.
 */
public interface CrashHandlerProvider {
    /**
     * get default crash handler.
     * @return the uncaught exception handler.
     */
    Thread.UncaughtExceptionHandler getExceptionHandler();
}
