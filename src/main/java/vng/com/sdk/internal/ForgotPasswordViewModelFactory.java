/*
 * Dagger factory for ForgotPasswordViewModel. get takes an EmailForgotPasswordHandler and a
 * GameInfo from their providers and passes them, in that order, to the view model constructor
 * through newInstance. Nothing is cached here, so each get call builds a separate view model.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class ForgotPasswordViewModelFactory implements Factory<ForgotPasswordViewModel> {
    private final Provider<EmailForgotPasswordHandler> handlerProvider;
    private final Provider<GameInfo> gameInfoProvider;

    public ForgotPasswordViewModelFactory(Provider<EmailForgotPasswordHandler> provider, Provider<GameInfo> provider2) {
        this.handlerProvider = provider;
        this.gameInfoProvider = provider2;
    }

    @Override // javax.inject.Provider
    public ForgotPasswordViewModel get() {
        return newInstance(this.handlerProvider.get(), this.gameInfoProvider.get());
    }

    public static ForgotPasswordViewModelFactory create(Provider<EmailForgotPasswordHandler> provider, Provider<GameInfo> provider2) {
        return new ForgotPasswordViewModelFactory(provider, provider2);
    }

    /**
     * Static constructor wrapper that needs no factory instance, for example for component code
     * that already holds both dependencies.
     */
    public static ForgotPasswordViewModel newInstance(EmailForgotPasswordHandler emailForgotPasswordHandler, GameInfo gameInfo) {
        return new ForgotPasswordViewModel(emailForgotPasswordHandler, gameInfo);
    }
}
