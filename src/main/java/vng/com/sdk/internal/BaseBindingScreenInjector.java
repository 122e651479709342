package vng.com.sdk.internal;

import androidx.viewbinding.ViewBinding;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Generic injector for DialogBuilder subclasses. It sets the view model factory for any view
 * binding and view model pair.
 */
public final class BaseBindingScreenInjector<VB extends ViewBinding, VM extends UseCaseViewModel> implements MembersInjector<DialogBuilder<VB, VM>> {
  private final Provider<GuestViewModelFactory> factoryProvider;

  public BaseBindingScreenInjector(Provider<GuestViewModelFactory> factoryProvider) {
    this.factoryProvider = factoryProvider;
  }

  public static <VB extends ViewBinding, VM extends UseCaseViewModel> MembersInjector<DialogBuilder<VB, VM>> create(
      Provider<GuestViewModelFactory> factoryProvider) {
    // The type parameters only carry the subclass types through. The same provider serves every
    // pair.
    return new BaseBindingScreenInjector<VB, VM>(factoryProvider);
  }

  @Override
  public void injectMembers(DialogBuilder<VB, VM> instance) {
    injectDependency(instance, factoryProvider.get());
  }

  public static <VB extends ViewBinding, VM extends UseCaseViewModel> void injectDependency(
      DialogBuilder<VB, VM> instance, GuestViewModelFactory dependency) {
    // Assigns the field directly, so DialogBuilder.factory must stay non-private.
    instance.factory = dependency;
  }
}
