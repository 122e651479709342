/*
 * Each get() calls the module method again, with no caching between calls. If the module returns
 * null, the method fails at once with a NullPointerException and does not hand null onward.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger factory for SessionStringRequestBase, built from AppModule's providePassLogExecutor
 * binding.
 */
public final class LocalStorageFactory implements Factory<SessionStringRequestBase> {
  private final AppModule module;

  public LocalStorageFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SessionStringRequestBase get() {
    return provideLocalStorage(module);
  }

  public static LocalStorageFactory create(AppModule module) {
    return new LocalStorageFactory(module);
  }

  /**
   * This method is static, so it can be called with only a module and no factory instance.
   */
  public static SessionStringRequestBase provideLocalStorage(AppModule module) {
    return Preconditions.checkNotNull(module.providePassLogExecutor(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
