package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link CreateUserFromSocialUseCase}.
 */
public final class CreateUserFromSocialUseCaseMembersInjector implements MembersInjector<CreateUserFromSocialUseCase> {
  private final Provider<LoginSession3> loginSessionProvider;

  public CreateUserFromSocialUseCaseMembersInjector(Provider<LoginSession3> loginSessionProvider) {
    this.loginSessionProvider = loginSessionProvider;
  }

  public static MembersInjector<CreateUserFromSocialUseCase> create(
      Provider<LoginSession3> loginSessionProvider) {
    return new CreateUserFromSocialUseCaseMembersInjector(loginSessionProvider);
  }

  /**
   * Only the login session is injected, through ServiceMembersInjector.
   */
  @Override
  public void injectMembers(CreateUserFromSocialUseCase instance) {
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
  }
}
