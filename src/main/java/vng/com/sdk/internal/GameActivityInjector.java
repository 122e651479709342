/*
 * Field injector for TranslationInteractor. It sets the LoginTrackingSession through
 * ServiceMembersInjector's shared static setter, and the GameConfig provider through its own
 * injectSession.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GameActivityInjector implements MembersInjector<TranslationInteractor> {
    private final Provider<LoginTrackingSession> apiClientProvider;

    private final Provider<ConfigProvider<GameConfig>> sessionDataProvider;

    public GameActivityInjector(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        this.apiClientProvider = apiClientProvider;
        this.sessionDataProvider = sessionDataProvider;
    }

    public static MembersInjector<TranslationInteractor> create(
            Provider<LoginTrackingSession> apiClientProvider,
            Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        return new GameActivityInjector(apiClientProvider, sessionDataProvider);
    }

    @Override
    public void injectMembers(TranslationInteractor instance) {
        // This reuses another injector's setter, so TranslationInteractor must be assignable to
        // that setter's parameter type. Each provider is asked once per injection.
        ServiceMembersInjector.injectLogFlowRuid(instance, apiClientProvider.get());
        injectSession(instance, sessionDataProvider.get());
    }

    /**
     * Writes gameConfig directly with no check. It is static so it can be called without an
     * injector instance.
     */
    public static void injectSession(
            TranslationInteractor instance, ConfigProvider<GameConfig> session) {
        instance.gameConfig = session;
    }
}
