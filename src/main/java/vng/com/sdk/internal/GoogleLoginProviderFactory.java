/*
 * Dagger factory for GoogleLoginProvider: get builds one with its no-argument constructor and then
 * fills the login session, GgAuthDependency and user config through
 * BaseSocialLoginMembersInjector. GoogleLoginProviderMembersInjector takes the same three steps on
 * an existing instance. newInstance skips the injection entirely.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GoogleLoginProviderFactory implements Factory<GoogleLoginProvider> {
    private final Provider<LoginTrackingSession> loginSessionProvider;
    private final Provider<GgAuthDependency> sdkCoreDependencyProvider;
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

    public GoogleLoginProviderFactory(Provider<LoginTrackingSession> provider, Provider<GgAuthDependency> provider2, Provider<ConfigProvider<UserConfig>> provider3) {
        this.loginSessionProvider = provider;
        this.sdkCoreDependencyProvider = provider2;
        this.userConfigProvider = provider3;
    }

    @Override
    public GoogleLoginProvider get() {
        // Every get calls all three providers and returns a new object; this factory caches
        // nothing.
        GoogleLoginProvider newInstance = new GoogleLoginProvider();
        BaseSocialLoginMembersInjector.injectLoginSession(newInstance, this.loginSessionProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(newInstance, this.sdkCoreDependencyProvider.get());
        BaseSocialLoginMembersInjector.injectUserConfig(newInstance, this.userConfigProvider.get());
        return newInstance;
    }

    public static GoogleLoginProviderFactory create(Provider<LoginTrackingSession> provider, Provider<GgAuthDependency> provider2, Provider<ConfigProvider<UserConfig>> provider3) {
        return new GoogleLoginProviderFactory(provider, provider2, provider3);
    }

    /**
     * The object returned here has none of the three members set until it passes through
     * GoogleLoginProviderMembersInjector or the same setters.
     */
    public static GoogleLoginProvider newInstance() {
        return new GoogleLoginProvider();
    }
}
