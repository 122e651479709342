/*
 * Dagger factory for SocialLoginViewModel. On each get it takes a CreateUserFromSocialUseCase and
 * a GameInfo from their providers and builds a new view model through newInstance, passing them in
 * that order.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

import vng.com.sdk.internal.core.data.models.GameInfo;

public final class SocialLoginViewModelFactory implements Factory<SocialLoginViewModel> {
    private final Provider<CreateUserFromSocialUseCase> createUserUseCaseProvider;
    private final Provider<GameInfo> gameInfoProvider;

    public SocialLoginViewModelFactory(Provider<CreateUserFromSocialUseCase> provider, Provider<GameInfo> provider2) {
        this.createUserUseCaseProvider = provider;
        this.gameInfoProvider = provider2;
    }

    @Override // javax.inject.Provider
    public SocialLoginViewModel get() {
        return newInstance(this.createUserUseCaseProvider.get(), this.gameInfoProvider.get());
    }

    public static SocialLoginViewModelFactory create(Provider<CreateUserFromSocialUseCase> provider, Provider<GameInfo> provider2) {
        return new SocialLoginViewModelFactory(provider, provider2);
    }

    /**
     * Static path for building the view model when both dependencies are already resolved,
     * bypassing the providers.
     */
    public static SocialLoginViewModel newInstance(CreateUserFromSocialUseCase createUserFromSocialUseCase, GameInfo gameInfo) {
        return new SocialLoginViewModel(createUserFromSocialUseCase, gameInfo);
    }
}
