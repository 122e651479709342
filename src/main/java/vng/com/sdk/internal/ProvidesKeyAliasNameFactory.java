/*
 * Dagger factory for the key alias name String from EncryptionModule; each get calls
 * provideKeyAliasName again and rejects a null with Dagger's NullPointerException message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesKeyAliasNameFactory implements Factory<String> {
  private final EncryptionModule module;

  public ProvidesKeyAliasNameFactory(EncryptionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideKeyAliasName(module);
  }

  public static ProvidesKeyAliasNameFactory create(EncryptionModule module) {
    return new ProvidesKeyAliasNameFactory(module);
  }

  public static String provideKeyAliasName(EncryptionModule instance) {
    return Preconditions.checkNotNull(instance.provideKeyAliasName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
