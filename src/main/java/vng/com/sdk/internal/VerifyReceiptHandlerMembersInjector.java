/*
 * Dagger members injector for VerifyReceiptHandler. injectMembers gets a LoginTrackingSession from
 * its provider and passes it, together with the handler, to
 * ServiceMembersInjector.injectLogFlowRuid.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerifyReceiptHandlerMembersInjector implements MembersInjector<VerifyReceiptHandler> {
  private final Provider<LoginTrackingSession> preferencesProvider;

  public VerifyReceiptHandlerMembersInjector(Provider<LoginTrackingSession> preferencesProvider) {
    this.preferencesProvider = preferencesProvider;
  }

  public static MembersInjector<VerifyReceiptHandler> create(
      Provider<LoginTrackingSession> preferencesProvider) {
    return new VerifyReceiptHandlerMembersInjector(preferencesProvider);
  }

  @Override
  public void injectMembers(VerifyReceiptHandler instance) {
    // A session is requested on each injection, so whether handlers share one depends on the
    // provider's binding.
    ServiceMembersInjector.injectLogFlowRuid(instance, preferencesProvider.get());
  }
}
