/*
 * Dagger factory that supplies the Thread.UncaughtExceptionHandler held by an ExceptionSource,
 * fetching it again on each get.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExceptionHandlerFactory implements Factory<Thread.UncaughtExceptionHandler> {
    private final ExceptionSource exceptionSource;

    public ExceptionHandlerFactory(ExceptionSource source) {
        this.exceptionSource = source;
    }

    @Override // javax.inject.Provider
    public Thread.UncaughtExceptionHandler get() {
        return provideExceptionHandler(this.exceptionSource);
    }

    public static ExceptionHandlerFactory create(ExceptionSource source) {
        return new ExceptionHandlerFactory(source);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException with the given message if
     * getExceptionHandler returns null, so callers never receive null.
     */
    public static Thread.UncaughtExceptionHandler provideExceptionHandler(ExceptionSource source) {
        return Preconditions.checkNotNull(source.getExceptionHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
