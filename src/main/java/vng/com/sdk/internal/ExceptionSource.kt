package vng.com.sdk.internal

import dagger.Module

/**
 * Hands the graph the uncaught-exception handler that was in place before the SDK's own
 * (AuthStore), so that the SDK's handler can pass each crash on to it.
 */
@Module
class ExceptionSource {
    // Without a process-wide handler, the thread group's is the JVM's own default behaviour.
    @dagger.Provides
    fun getExceptionHandler(): Thread.UncaughtExceptionHandler =
        Thread.getDefaultUncaughtExceptionHandler()
            ?: Thread.UncaughtExceptionHandler { thread, error -> thread.threadGroup?.uncaughtException(thread, error) }
}
