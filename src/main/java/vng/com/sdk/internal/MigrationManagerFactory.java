/*
 * Dagger factory that builds a MigrationManager around an AccountLoader read from its provider on
 * each get; newInstance holds the constructor call, so a component can also use it with an
 * AccountLoader it already has.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MigrationManagerFactory implements Factory<MigrationManager> {
  private final Provider<AccountLoader> accountLoaderProvider;

  public MigrationManagerFactory(Provider<AccountLoader> accountLoaderProvider) {
    this.accountLoaderProvider = accountLoaderProvider;
  }

  @Override
  public MigrationManager get() {
    return newInstance(accountLoaderProvider.get());
  }

  public static MigrationManagerFactory create(Provider<AccountLoader> accountLoaderProvider) {
    return new MigrationManagerFactory(accountLoaderProvider);
  }

  public static MigrationManager newInstance(AccountLoader accountLoader) {
    return new MigrationManager(accountLoader);
  }
}
