/*
 * Dagger factory whose String comes from GameInfoModule's provideAssetFileName, whatever the
 * generic class name suggests; a null return throws NullPointerException with Dagger's message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvidesStringFactory implements Factory<String> {
  private final GameInfoModule module;

  public ProvidesStringFactory(GameInfoModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return provideString(module);
  }

  public static ProvidesStringFactory create(GameInfoModule module) {
    return new ProvidesStringFactory(module);
  }

  public static String provideString(GameInfoModule instance) {
    return Preconditions.checkNotNull(instance.provideAssetFileName(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
