/*
 * Dagger factory whose StringRequestBase comes from AppModule.provideLatencyTrackingExecutor,
 * called anew on each get().
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CoreModuleUserFactory implements Factory<StringRequestBase> {
  private final AppModule module;

  public CoreModuleUserFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StringRequestBase get() {
    return provideStringRequestBase(module);
  }

  public static CoreModuleUserFactory create(AppModule module) {
    return new CoreModuleUserFactory(module);
  }

  /**
   * The module method's result must be non-null; Preconditions.checkNotNull throws with the
   * message otherwise, and the value returned is that same object.
   */
  public static StringRequestBase provideStringRequestBase(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideLatencyTrackingExecutor(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
