/*
 * Dagger factory for the String that ConfigModule's provideIronSourceConfigFile returns; it takes
 * no other input, and a null return raises NullPointerException with Dagger's non-null message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesIronSourceConfigFileFactory implements Factory<String> {
  private final ConfigModule module;

  public ProvidesIronSourceConfigFileFactory(ConfigModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideString(module);
  }

  public static ProvidesIronSourceConfigFileFactory create(ConfigModule module) {
    return new ProvidesIronSourceConfigFileFactory(module);
  }

  public static String provideString(ConfigModule instance) {
    return Preconditions.checkNotNull(instance.provideIronSourceConfigFile(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
