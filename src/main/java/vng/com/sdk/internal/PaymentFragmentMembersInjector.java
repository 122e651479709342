/*
 * Gives a PaymentFragment its GuestViewModelFactory. Each injectMembers call pulls one factory
 * from the provider and delegates to BaseBindingFragmentInjector.injectViewModelFactory.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PaymentFragmentMembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<GuestViewModelFactory> provider;

  public PaymentFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
    this.provider = provider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<GuestViewModelFactory> provider) {
    return new PaymentFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(PaymentFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, provider.get());
  }
}
