/*
 * Dagger members injector that gives an SdkBindingFragment its GuestViewModelFactory after
 * construction. The only dependency is one provider, read on each injectMembers call, and the
 * field write is left to a shared fragment injector helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link SdkBindingFragment}.
 */
public final class SdkBindingFragmentMembersInjector implements MembersInjector<SdkBindingFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public SdkBindingFragmentMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    // The provider is only stored here; it is not read until injectMembers runs.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SdkBindingFragment> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new SdkBindingFragmentMembersInjector(viewModelFactoryProvider);
  }

  /**
   * Stores the view model factory through BaseBindingFragmentInjector.injectViewModelFactory.
   */
  @Override
  public void injectMembers(SdkBindingFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
