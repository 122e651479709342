/*
 * Sets an AccountFragment's view model factory by handing the GuestViewModelFactory to
 * BaseBindingFragmentInjector.injectViewModelFactory, so the actual field write happens there. The
 * provider is read once for each injectMembers call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReceiverScreenInjector implements MembersInjector<AccountFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public ReceiverScreenInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountFragment> create(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new ReceiverScreenInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
