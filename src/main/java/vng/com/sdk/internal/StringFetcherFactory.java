/*
 * Exposes ServiceModule.provideStringFetcher as a Dagger factory. get and the static method both
 * call the module and reject a null result.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class StringFetcherFactory implements Factory<StringFetcher> {
  private final ServiceModule module;

  public StringFetcherFactory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public StringFetcher get() {
    return provideStringFetcher(module);
  }

  public static StringFetcherFactory create(ServiceModule module) {
    return new StringFetcherFactory(module);
  }

  public static StringFetcher provideStringFetcher(ServiceModule instance) {
    // A null from the module throws a NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideStringFetcher(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
