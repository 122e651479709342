/*
 * Injects the LoginTrackingSession into an EmailForgotPasswordHandler via
 * ServiceMembersInjector.injectLogFlowRuid, reading the provider once per injectMembers call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailForgotPasswordHandlerMembersInjector implements MembersInjector<EmailForgotPasswordHandler> {
  private final Provider<LoginTrackingSession> appContextProvider;

  public EmailForgotPasswordHandlerMembersInjector(Provider<LoginTrackingSession> appContextProvider) {
    this.appContextProvider = appContextProvider;
  }

  public static MembersInjector<EmailForgotPasswordHandler> create(
      Provider<LoginTrackingSession> appContextProvider) {
    return new EmailForgotPasswordHandlerMembersInjector(appContextProvider);
  }

  @Override
  public void injectMembers(EmailForgotPasswordHandler instance) {
    // The handler must be assignable to the helper's parameter type, because that shared helper is
    // where the session field is actually set.
    ServiceMembersInjector.injectLogFlowRuid(instance, appContextProvider.get());
  }
}
