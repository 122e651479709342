/*
 * Hands an EmailForgotPasswordFragment its GuestViewModelFactory. injectMembers takes a factory
 * from the provider on each call and delegates the assignment to BaseBindingFragmentInjector, the
 * same path the PaymentFragment and ProfileFragment injectors use.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmailForgotPasswordFragmentMembersInjector implements MembersInjector<EmailForgotPasswordFragment> {
  private final Provider<GuestViewModelFactory> provider;

  public EmailForgotPasswordFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
    this.provider = provider;
  }

  public static MembersInjector<EmailForgotPasswordFragment> create(
      Provider<GuestViewModelFactory> provider) {
    return new EmailForgotPasswordFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(EmailForgotPasswordFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, provider.get());
  }
}
