package vng.com.sdk.internal;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Generic injector for BaseDialogFragment subclasses. It sets the view model factory for any view
 * binding and view model pair.
 */
public final class BaseBindingScreenInjector<VB extends ViewBinding, VM extends UseCaseViewModel> implements MembersInjector<BaseDialogFragment<VB, VM>> {
  private final Provider<GuestViewModelFactory> factoryProvider;

  public BaseBindingScreenInjector(Provider<GuestViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static <VB extends ViewBinding, VM extends UseCaseViewModel> MembersInjector<BaseDialogFragment<VB, VM>> create(
      Provider<GuestViewModelFactory> factoryProvider) {
    // The type parameters only carry the subclass types through. The same provider serves every
    // pair.
    return new BaseBindingScreenInjector<VB, VM>(factoryProvider);
  }

  @Override
  public void injectMembers(BaseDialogFragment<VB, VM> instance) {
    injectDependency(instance, factoryProvider.get());
  }

  public static <VB extends ViewBinding, VM extends UseCaseViewModel> void injectDependency(
      BaseDialogFragment<VB, VM> instance, GuestViewModelFactory dependency) {
    // Assigns the field directly, so BaseDialogFragment.factory must stay non-private.
    instance.factory = dependency;
  }
}
