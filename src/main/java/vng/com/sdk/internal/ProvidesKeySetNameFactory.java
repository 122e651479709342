/*
 * Dagger factory for the key set name String from EncryptionModule; each get calls
 * provideKeySetName again and rejects a null with Dagger's NullPointerException message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesKeySetNameFactory implements Factory<String> {
  private final EncryptionModule module;

  public ProvidesKeySetNameFactory(EncryptionModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideKeySetName(module);
  }

  public static ProvidesKeySetNameFactory create(EncryptionModule module) {
    return new ProvidesKeySetNameFactory(module);
  }

  public static String provideKeySetName(EncryptionModule instance) {
    return Preconditions.checkNotNull(instance.provideKeySetName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
