/*
 * Dagger factory for BaseRequestHandler. get asks the Context provider for a context on every call
 * and passes it to SdkProvidersModule.provideBaseRequestHandler, keeping nothing between calls.
 * The static provideFromContext does the same step for a caller that already holds a Context.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BaseRequestHandlerFactory implements Factory<BaseRequestHandler> {
  private final SdkProvidersModule sdkProvidersModule;

  private final Provider<Context> contextProvider;

  public BaseRequestHandlerFactory(SdkProvidersModule sdkProvidersModule, Provider<Context> contextProvider) {
    this.sdkProvidersModule = sdkProvidersModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseRequestHandler get() {
    return provideFromContext(sdkProvidersModule, contextProvider.get());
  }

  public static BaseRequestHandlerFactory create(SdkProvidersModule sdkProvidersModule,
      Provider<Context> contextProvider) {
    return new BaseRequestHandlerFactory(sdkProvidersModule, contextProvider);
  }

  public static BaseRequestHandler provideFromContext(SdkProvidersModule instance,
      Context context) {
    // A null handler from the module becomes a NullPointerException with this message here, so the
    // failure shows where the binding is made, not at a later use.
    return Preconditions.checkNotNull(instance.provideBaseRequestHandler(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
