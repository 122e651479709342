/*
 * Builds a MetaAudienceNetworkUseCaseImpl from a Context and then sets its LoginTrackingSession
 * through ServiceMembersInjector. get therefore yields a wired instance, while newInstance yields
 * one without the session.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.domain.usecases.MetaAudienceNetworkUseCaseImpl;
import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;


public final class MetaAudienceNetworkUseCaseFactory implements Factory<MetaAudienceNetworkUseCaseImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<LoginTrackingSession> loginSessionProvider;

  public MetaAudienceNetworkUseCaseFactory(Provider<Context> contextProvider,
                                           Provider<LoginTrackingSession> loginSessionProvider) {
    this.contextProvider = contextProvider;
    this.loginSessionProvider = loginSessionProvider;
  }

  @Override
  public MetaAudienceNetworkUseCaseImpl get() {
    // The Context is fetched first because the constructor needs it, and the session can only be
    // set once the object exists. Each get call creates a new instance from fresh provider values.
    MetaAudienceNetworkUseCaseImpl instance = newInstance(contextProvider.get());
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    return instance;
  }

  public static MetaAudienceNetworkUseCaseFactory create(
      Provider<Context> contextProvider,
      Provider<LoginTrackingSession> loginSessionProvider
  ) {
    return new MetaAudienceNetworkUseCaseFactory(contextProvider, loginSessionProvider);
  }

  public static MetaAudienceNetworkUseCaseImpl newInstance(Context context) {
    return new MetaAudienceNetworkUseCaseImpl(context);
  }
}
