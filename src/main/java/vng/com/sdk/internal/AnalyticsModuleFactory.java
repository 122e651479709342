/*
 * Dagger factory that supplies a SecureAccountCustomHandler by calling AppModule's
 * provideSecureAccountCustomHandler again on each get, with no caching of its own.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AnalyticsModuleFactory implements Factory<SecureAccountCustomHandler> {
    private final AppModule source;

    public AnalyticsModuleFactory(AppModule appModule) {
        this.source = appModule;
    }

    /**
     * Both get and outside callers go through here, so the null check applies to both paths:
     * Preconditions.checkNotNull throws a NullPointerException with the given message if the
     * module returns null.
     */
    public static SecureAccountCustomHandler provideAnalytics(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideSecureAccountCustomHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SecureAccountCustomHandler get() {
        return provideAnalytics(this.source);
    }

    public static AnalyticsModuleFactory create(AppModule appModule) {
        return new AnalyticsModuleFactory(appModule);
    }
}
