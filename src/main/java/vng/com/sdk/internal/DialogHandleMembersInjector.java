/*
 * Members injector for SdkDialogView. Each injectMembers call fetches a GuestViewModelFactory from
 * the provider and passes it, with the view, to BaseBindingScreenInjector.injectDependency.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogHandleMembersInjector implements MembersInjector<SdkDialogView> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public DialogHandleMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SdkDialogView> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new DialogHandleMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SdkDialogView instance) {
    // The factory is taken from the provider here rather than in the constructor, so the provider
    // is not called until a view is actually injected.
    BaseBindingScreenInjector.injectDependency(instance, viewModelFactoryProvider.get());
  }
}
