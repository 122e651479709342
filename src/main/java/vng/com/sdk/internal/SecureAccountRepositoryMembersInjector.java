/*
 * Fills in a SecureAccountRepository once it exists. injectMembers takes one
 * SecureAccountCustomHandler from the provider and stores it through injectExecutor.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger members injector for SecureAccountRepository; it sets the executor field after construction instead
 * of passing it through a constructor.
 */
public final class SecureAccountRepositoryMembersInjector implements MembersInjector<SecureAccountRepository> {
    private final Provider<SecureAccountCustomHandler> handlerProvider;

    public SecureAccountRepositoryMembersInjector(Provider<SecureAccountCustomHandler> provider) {
        this.handlerProvider = provider;
    }

    public static MembersInjector<SecureAccountRepository> create(Provider<SecureAccountCustomHandler> provider) {
        return new SecureAccountRepositoryMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SecureAccountRepository secureAccountRepository) {
        // get() runs once for every repository injected. Whether repositories share one handler
        // therefore depends on the provider.
        injectExecutor(secureAccountRepository, this.handlerProvider.get());
    }

    public static void injectExecutor(SecureAccountRepository secureAccountRepository, SecureAccountCustomHandler secureAccountCustomHandler) {
        // This is a direct field write, so executor must stay visible from this package. A later
        // call replaces the handler stored before.
        secureAccountRepository.executor = secureAccountCustomHandler;
    }
}
