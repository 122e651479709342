/*
 * Exposes ServiceModule.provideStringRepository as a Dagger factory. get and the static method
 * both call the module and reject a null result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringRepositoryFactory implements Factory<StringRepository> {
  private final ServiceModule module;

  public StringRepositoryFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public StringRepository get() {
    return provideStringRepository(module);
  }

  public static StringRepositoryFactory create(ServiceModule module) {
    return new StringRepositoryFactory(module);
  }

  public static StringRepository provideStringRepository(ServiceModule instance) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideStringRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
