/*
 * Dagger members injector that hands an SdkDialogView its GuestViewModelFactory through
 * BaseBindingScreenInjector.injectDependency. SdkBindingFragmentMembersInjector does the same for
 * fragments, but through a different helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link SdkDialogView}.
 */
public final class SdkDialogViewMembersInjector implements MembersInjector<SdkDialogView> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public SdkDialogViewMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SdkDialogView> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new SdkDialogViewMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SdkDialogView instance) {
    // The provider is read once per injected dialog.
    BaseBindingScreenInjector.injectDependency(instance, viewModelFactoryProvider.get());
  }
}
