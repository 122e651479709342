/*
 * Dagger factory that builds an AuthStore from an uncaught-exception handler and an
 * ActivityTracker. get pulls one value from each provider and passes both to newInstance, which
 * calls the AuthStore constructor in that argument order. Every get call makes a new AuthStore.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.ActivityTracker;

public final class CrashReporterFactory implements Factory<AuthStore> {
    private final Provider<Thread.UncaughtExceptionHandler> handlerProvider;
    private final Provider<ActivityTracker> activityTrackerProvider;

    public CrashReporterFactory(Provider<Thread.UncaughtExceptionHandler> provider, Provider<ActivityTracker> provider2) {
        this.handlerProvider = provider;
        this.activityTrackerProvider = provider2;
    }

    @Override // javax.inject.Provider
    public AuthStore get() {
        return newInstance(this.handlerProvider.get(), this.activityTrackerProvider.get());
    }

    public static CrashReporterFactory create(Provider<Thread.UncaughtExceptionHandler> provider, Provider<ActivityTracker> provider2) {
        return new CrashReporterFactory(provider, provider2);
    }

    /**
     * Static entry point, so component code can build an AuthStore without a factory instance.
     */
    public static AuthStore newInstance(Thread.UncaughtExceptionHandler uncaughtExceptionHandler, ActivityTracker activityTracker) {
        return new AuthStore(uncaughtExceptionHandler, activityTracker);
    }
}
