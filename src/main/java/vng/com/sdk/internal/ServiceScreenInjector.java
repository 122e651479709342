/*
 * Sets a SocialFragment's view model factory by handing the GuestViewModelFactory to
 * BaseBindingFragmentInjector.injectViewModelFactory, so the actual field write happens there. The
 * provider is read once for each injectMembers call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceScreenInjector implements MembersInjector<SocialFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public ServiceScreenInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SocialFragment> create(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new ServiceScreenInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SocialFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
