/*
 * Dagger factory for SocialLoginEmail that both constructs and injects. get calls the no-argument
 * constructor, then sets the login session, auth dependency and UserConfig provider through
 * BaseSocialLoginMembersInjector, the same steps ProfileInjector performs.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ViewModelFactory implements Factory<SocialLoginEmail> {
    private final Provider<LoginTrackingSession> apiClientProvider;

    private final Provider<GgAuthDependency> preferencesProvider;

    private final Provider<ConfigProvider<UserConfig>> sessionProvider;

    public ViewModelFactory(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<GgAuthDependency> preferencesProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        this.apiClientProvider = apiClientProvider;
        this.preferencesProvider = preferencesProvider;
        this.sessionProvider = sessionProvider;
    }

    @Override
    public SocialLoginEmail get() {
        // The fields are written only after construction, so SocialLoginEmail's constructor sees
        // them unset.
        SocialLoginEmail instance = newInstance();
        BaseSocialLoginMembersInjector.injectLoginSession(instance, apiClientProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(instance, preferencesProvider.get());
        // Each provider is asked once per get. A throw here returns nothing, and the partly filled
        // instance is dropped.
        BaseSocialLoginMembersInjector.injectUserConfig(instance, sessionProvider.get());
        return instance;
    }

    public static ViewModelFactory create(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<GgAuthDependency> preferencesProvider,
            Provider<ConfigProvider<UserConfig>> sessionProvider) {
        return new ViewModelFactory(apiClientProvider, preferencesProvider, sessionProvider);
    }

    /**
     * Returns an instance with none of the three fields set; they must be injected before they are
     * used.
     */
    public static SocialLoginEmail newInstance() {
        return new SocialLoginEmail();
    }
}
