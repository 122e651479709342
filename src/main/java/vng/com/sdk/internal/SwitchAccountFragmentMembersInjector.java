/*
 * Dagger members injector for SwitchAccountFragment that sets only the view-model factory, reusing
 * BaseBindingFragmentInjector's injector.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SwitchAccountFragmentMembersInjector implements MembersInjector<SwitchAccountFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public SwitchAccountFragmentMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SwitchAccountFragment> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new SwitchAccountFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SwitchAccountFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
