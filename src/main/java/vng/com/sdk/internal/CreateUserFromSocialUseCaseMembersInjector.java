/*
 * Dagger members injector for CreateUserFromSocialUseCase. Its only job is to fetch the
 * LoginTrackingSession and pass it, with the instance, to
 * ServiceMembersInjector.injectLogFlowRuid. ConfigTimeUseCase and RepositoryCollection use the
 * same helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link CreateUserFromSocialUseCase}.
 */
public final class CreateUserFromSocialUseCaseMembersInjector implements MembersInjector<CreateUserFromSocialUseCase> {
  private final Provider<LoginTrackingSession> loginSessionProvider;

  public CreateUserFromSocialUseCaseMembersInjector(Provider<LoginTrackingSession> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<CreateUserFromSocialUseCase> create(
      Provider<LoginTrackingSession> loginSessionProvider) {
    return new CreateUserFromSocialUseCaseMembersInjector(loginSessionProvider);
  }

  @Override
  public void injectMembers(CreateUserFromSocialUseCase instance) {
    // The session is fetched again on each injection call.
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
