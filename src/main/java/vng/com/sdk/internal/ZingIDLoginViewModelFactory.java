/*
 * Builds ZingIDLoginViewModel objects for dependency injection. The constructor, or the static
 * create that wraps it, stores six providers. Each get() reads one value from every provider and
 * passes them to newInstance, which calls the view model constructor. Every get() therefore
 * returns a new view model, and whether its dependencies are shared between view models is up to
 * the providers.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

/**
 * Dagger factory for ZingIDLoginViewModel that takes six dependencies, each resolved from its provider
 * on every get().
 */
public final class ZingIDLoginViewModelFactory implements Factory<ZingIDLoginViewModel> {
    private final Provider<GameInfo> gameInfoProvider;
    private final Provider<CreateUserFromSocialUseCase> createUserUseCaseProvider;
    private final Provider<MultiRepositoryRequest> multiRepositoryRequestProvider;
    private final Provider<LoginSuccessUseCase> loginSuccessUseCaseProvider;
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;
    private final Provider<LoginTrackingSession> sessionProvider;

    /**
     * Arguments bind to fields by position, from provider to gameInfoProvider through provider6 to
     * sessionProvider. Nothing is resolved or checked here, so a null provider fails only when
     * get() calls it.
     */
    public ZingIDLoginViewModelFactory(Provider<GameInfo> provider, Provider<CreateUserFromSocialUseCase> provider2, Provider<MultiRepositoryRequest> provider3, Provider<LoginSuccessUseCase> provider4, Provider<ConfigProvider<UserConfig>> provider5, Provider<LoginTrackingSession> provider6) {
        this.gameInfoProvider = provider;
        this.createUserUseCaseProvider = provider2;
        this.multiRepositoryRequestProvider = provider3;
        this.loginSuccessUseCaseProvider = provider4;
        this.userConfigProvider = provider5;
        this.sessionProvider = provider6;
    }

    @Override
    public ZingIDLoginViewModel get() {
        // Java evaluates the arguments left to right, so if one provider throws, the later ones
        // are not called and no view model is made.
        return newInstance(this.gameInfoProvider.get(), this.createUserUseCaseProvider.get(), this.multiRepositoryRequestProvider.get(), this.loginSuccessUseCaseProvider.get(), this.userConfigProvider.get(), this.sessionProvider.get());
    }

    /**
     * Gives the same factory as the constructor, for callers that want a static method.
     */
    public static ZingIDLoginViewModelFactory create(Provider<GameInfo> provider, Provider<CreateUserFromSocialUseCase> provider2, Provider<MultiRepositoryRequest> provider3, Provider<LoginSuccessUseCase> provider4, Provider<ConfigProvider<UserConfig>> provider5, Provider<LoginTrackingSession> provider6) {
        return new ZingIDLoginViewModelFactory(provider, provider2, provider3, provider4, provider5, provider6);
    }

    /**
     * Direct construction path; each argument maps in order onto the ZingIDLoginViewModel constructor.
     */
    public static ZingIDLoginViewModel newInstance(GameInfo gameInfo, CreateUserFromSocialUseCase createUserFromSocialUseCase, MultiRepositoryRequest multiRepositoryRequest, LoginSuccessUseCase loginSuccessUseCase, ConfigProvider<UserConfig> configProvider, LoginTrackingSession loginTrackingSession) {
        return new ZingIDLoginViewModel(gameInfo, createUserFromSocialUseCase, multiRepositoryRequest, loginSuccessUseCase, configProvider, loginTrackingSession);
    }
}
