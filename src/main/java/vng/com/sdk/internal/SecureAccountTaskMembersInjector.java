/*
 * Each injectMembers call pulls one SecureAccountHandler from its provider and stores it on the
 * target through the static helper. That helper also lets component code assign an
 * already-resolved handler directly.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects SecureAccountHandler into ContinuationData's field.
 */
public final class SecureAccountTaskMembersInjector implements MembersInjector<ContinuationData> {
    private final Provider<SecureAccountHandler> secureAccountHandlerProvider;

    public SecureAccountTaskMembersInjector(Provider<SecureAccountHandler> provider) {
        this.secureAccountHandlerProvider = provider;
    }

    public static MembersInjector<ContinuationData> create(Provider<SecureAccountHandler> provider) {
        return new SecureAccountTaskMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ContinuationData secureAccountTask) {
        injectSecureAccountHandler(secureAccountTask, this.secureAccountHandlerProvider.get());
    }

    /**
     * Direct assignment with no null check, so a null handler is stored as it is.
     */
    public static void injectSecureAccountHandler(ContinuationData secureAccountTask, SecureAccountHandler secureAccountHandler) {
        secureAccountTask.secureAccountHandler = secureAccountHandler;
    }
}
