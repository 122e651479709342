/*
 * SdkModule.provideSdkCore receives a Context and a LoginTrackingSession from the providers on
 * every get, and its result is returned without caching. The static method lets a caller that
 * already holds both values skip the providers.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Factory that builds GgAuthDependency from the context and login session through SdkModule.
 */
public final class SdkCoreDependencyFactory implements Factory<GgAuthDependency> {
  private final SdkModule sdkModule;

  private final Provider<Context> contextProvider;

  private final Provider<LoginTrackingSession> loginSessionProvider;

  public SdkCoreDependencyFactory(SdkModule sdkModule, Provider<Context> contextProvider,
      Provider<LoginTrackingSession> loginSessionProvider) {
    this.sdkModule = sdkModule;
    this.contextProvider = contextProvider;
    this.loginSessionProvider = loginSessionProvider;
  }

  @Override
  public GgAuthDependency get() {
    // Both providers run left to right before the module is called, so a failure in either stops
    // the call before provideSdkCore.
    return provideSdkCoreDependency(sdkModule, contextProvider.get(), loginSessionProvider.get());
  }

  public static SdkCoreDependencyFactory create(SdkModule sdkModule, Provider<Context> contextProvider,
      Provider<LoginTrackingSession> loginSessionProvider) {
    return new SdkCoreDependencyFactory(sdkModule, contextProvider, loginSessionProvider);
  }

  public static GgAuthDependency provideSdkCoreDependency(SdkModule instance, Context context,
      LoginTrackingSession loginSession) {
    // A null from provideSdkCore becomes a NullPointerException with this message here rather than
    // at a later use.
    return Preconditions.checkNotNull(instance.provideSdkCore(context, loginSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
