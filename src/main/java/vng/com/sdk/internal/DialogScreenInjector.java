/*
 * Sets a DialogScreen's view model factory by handing the GuestViewModelFactory to
 * BaseBindingFragmentInjector.injectViewModelFactory, so the field write happens there and not
 * here. The provider is read once for each injectMembers call.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DialogScreenInjector implements MembersInjector<DialogScreen> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public DialogScreenInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<DialogScreen> create(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new DialogScreenInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(DialogScreen instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
