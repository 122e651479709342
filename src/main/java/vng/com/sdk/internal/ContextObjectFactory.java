/*
 * Dagger factory that supplies an untyped Object by passing the provided Context to the analytics
 * module's provideFBAnalytics; each get() resolves the Context anew and calls the module again.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContextObjectFactory implements Factory<Object> {
  private final AnalyticsModule module;

  private final Provider<Context> contextProvider;

  public ContextObjectFactory(AnalyticsModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Object get() {
    return provideObject(module, contextProvider.get());
  }

  public static ContextObjectFactory create(AnalyticsModule module,
      Provider<Context> contextProvider) {
    return new ContextObjectFactory(module, contextProvider);
  }

  /**
   * No null check is applied here, so a null from the module passes straight through to the
   * caller.
   */
  public static Object provideObject(AnalyticsModule instance, Context context) {
    return instance.provideFBAnalytics(context);
  }
}
