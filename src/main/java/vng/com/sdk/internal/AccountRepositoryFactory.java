/*
 * Adapts the module's provideExecutorRequestHandler to Dagger's Factory contract. get and the
 * static provideAccountRepository both reach that method, and a null return throws
 * NullPointerException with the quoted message instead of reaching the caller.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that obtains the LoginRequestHandler from ServiceModule on each get call.
 */
public final class AccountRepositoryFactory implements Factory<LoginRequestHandler> {
    private final ServiceModule module;

    public AccountRepositoryFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public LoginRequestHandler get() {
        return provideAccountRepository(module);
    }

    public static AccountRepositoryFactory create(ServiceModule module) {
        return new AccountRepositoryFactory(module);
    }

    /**
     * Needs no factory instance, and it runs the same null check that get goes through.
     */
    public static LoginRequestHandler provideAccountRepository(ServiceModule module) {
        return Preconditions.checkNotNull(module.provideExecutorRequestHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
