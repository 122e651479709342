/*
 * Dagger members injector for DeviceInfoFragment. injectMembers takes a GuestViewModelFactory from
 * the provider and passes it, together with the fragment, to
 * BaseBindingFragmentInjector.injectViewModelFactory.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeviceInfoFragmentMembersInjector implements MembersInjector<DeviceInfoFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public DeviceInfoFragmentMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DeviceInfoFragment> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new DeviceInfoFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DeviceInfoFragment instance) {
    // The provider is asked again on each injection, so whether fragments share one factory
    // depends on how that provider is bound.
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
