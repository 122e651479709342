/*
 * Dagger members injector for RepositoryHolder2. injectMembers takes a LoginTrackingSession from
 * the provider and passes it, together with the instance, to
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepositoryHolder2MembersInjector implements MembersInjector<RepositoryHolder2> {
  private final Provider<LoginTrackingSession> preferencesProvider;

  public RepositoryHolder2MembersInjector(Provider<LoginTrackingSession> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<RepositoryHolder2> create(
      Provider<LoginTrackingSession> preferencesProvider) {
    return new RepositoryHolder2MembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(RepositoryHolder2 instance) {
    // The session is requested again on each call, and the provider's binding decides whether it
    // is shared.
    ServiceMembersInjector.injectLogFlowRuid(instance, preferencesProvider.get());
  }
}
