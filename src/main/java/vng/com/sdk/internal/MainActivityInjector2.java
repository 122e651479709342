/*
 * Members injector for SocialLoginBase that delegates every field to
 * BaseSocialLoginMembersInjector's static setters. It supplies a LoginTrackingSession, a
 * GgAuthDependency and a UserConfig provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivityInjector2 implements MembersInjector<SocialLoginBase> {
    private final Provider<LoginTrackingSession> apiClientProvider;

    private final Provider<GgAuthDependency> preferencesProvider;

    private final Provider<ConfigProvider<UserConfig>> sessionProvider;

    /**
     * Names such as apiClientProvider do not describe the types they hold. The types decide which
     * setter receives each value.
     */
    public MainActivityInjector2(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<GgAuthDependency> preferencesProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        this.apiClientProvider = apiClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
    }

    public static MembersInjector<SocialLoginBase> create(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<GgAuthDependency> preferencesProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        return new MainActivityInjector2(apiClientProvider, preferencesProvider, sessionProvider);
    }

    @Override
    public void injectMembers(SocialLoginBase instance) {
        // The order is login session, then auth dependency, then user config, and each provider is
        // asked once per injection. If one throws, the earlier fields stay written and the later
        // ones are not.
        BaseSocialLoginMembersInjector.injectLoginSession(instance, apiClientProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(instance, preferencesProvider.get());
        BaseSocialLoginMembersInjector.injectUserConfig(instance, sessionProvider.get());
    }
}
