package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory that hands out the StringFetcher2 built by ServiceModule.
 */
public final class StringFetcher2Factory implements Factory<StringFetcher2> {
  private final ServiceModule module;

  public StringFetcher2Factory(ServiceModule module) {
    this.module = module;
  }

  @Override
  public StringFetcher2 get() {
    return provideStringFetcher2(module);
  }

  public static StringFetcher2Factory create(ServiceModule module) {
    return new StringFetcher2Factory(module);
  }

  public static StringFetcher2 provideStringFetcher2(ServiceModule instance) {
    // The module method must not return null; if it does, checkNotNull throws with the message
    // shown.
    return Preconditions.checkNotNull(instance.provideStringFetcher2(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
