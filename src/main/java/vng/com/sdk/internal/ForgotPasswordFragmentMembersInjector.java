/*
 * Sets a ForgotPasswordFragment's view-model factory after the fragment is built, handing a
 * GuestViewModelFactory to BaseBindingFragmentInjector.injectViewModelFactory; the injector keeps
 * only its provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgotPasswordFragmentMembersInjector implements MembersInjector<ForgotPasswordFragment> {
  private final Provider<GuestViewModelFactory> guestViewModelFactoryProvider;

  public ForgotPasswordFragmentMembersInjector(Provider<GuestViewModelFactory> guestViewModelFactoryProvider) {
    this.guestViewModelFactoryProvider = guestViewModelFactoryProvider;
  }

  /**
   * Returns the interface type, and each call makes a new injector around the given provider.
   */
  public static MembersInjector<ForgotPasswordFragment> create(
      Provider<GuestViewModelFactory> guestViewModelFactoryProvider) {
    return new ForgotPasswordFragmentMembersInjector(guestViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ForgotPasswordFragment instance) {
    // The provider is read on every injection, and the value is stored through injectViewModelFactory.
    BaseBindingFragmentInjector.injectViewModelFactory(instance, guestViewModelFactoryProvider.get());
  }
}
