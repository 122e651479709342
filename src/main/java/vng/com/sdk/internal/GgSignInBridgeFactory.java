/*
 * Dagger factory for GgSignInBridge. get takes an Android Context and a LoginTrackingSession from
 * their providers and builds a new bridge on each call. create and newInstance expose the same
 * steps statically.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GgSignInBridgeFactory implements Factory<GgSignInBridge> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginTrackingSession> serviceProvider;

  public GgSignInBridgeFactory(Provider<Context> contextProvider, Provider<LoginTrackingSession> serviceProvider) {
    this.contextProvider = contextProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public GgSignInBridge get() {
    // The context is read before the session, matching the order of the constructor's parameters.
    return newInstance(contextProvider.get(), serviceProvider.get());
  }

  public static GgSignInBridgeFactory create(Provider<Context> contextProvider,
      Provider<LoginTrackingSession> serviceProvider) {
    return new GgSignInBridgeFactory(contextProvider, serviceProvider);
  }

  public static GgSignInBridge newInstance(Context context, LoginTrackingSession service) {
    return new GgSignInBridge(context, service);
  }
}
