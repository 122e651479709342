package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects SecureAccountHandler into SecureAccountTask's field.
 */
public final class SecureAccountTaskMembersInjector implements MembersInjector<SecureAccountTask> {
    private final Provider<SecureAccountHandler> secureAccountHandlerProvider;

    public SecureAccountTaskMembersInjector(Provider<SecureAccountHandler> provider) {
        this.secureAccountHandlerProvider = provider;
    }

    public static MembersInjector<SecureAccountTask> create(Provider<SecureAccountHandler> provider) {
        return new SecureAccountTaskMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(SecureAccountTask secureAccountTask) {
        // The handler is resolved once per injection call.
        injectSecureAccountHandler(secureAccountTask, this.secureAccountHandlerProvider.get());
    }

    public static void injectSecureAccountHandler(SecureAccountTask secureAccountTask, SecureAccountHandler secureAccountHandler) {
        secureAccountTask.secureAccountHandler = secureAccountHandler;
    }
}
