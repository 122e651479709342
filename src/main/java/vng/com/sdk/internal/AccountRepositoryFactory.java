package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that obtains the AccountRepository from ServiceModule on each get call.
 */
public final class AccountRepositoryFactory implements Factory<AccountRepository> {
    private final ServiceModule module;

    public AccountRepositoryFactory(ServiceModule module) {
        this.module = module;
    }

    @Override
    public AccountRepository get() {
        return provideAccountRepository(module);
    }

    public static AccountRepositoryFactory create(ServiceModule module) {
        return new AccountRepositoryFactory(module);
    }

    public static AccountRepository provideAccountRepository(ServiceModule module) {
        // A null from the module fails here with a NullPointerException instead of reaching
        // consumers, because the provides method is not marked nullable.
        return Preconditions.checkNotNull(module.provideAccountRepository(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
