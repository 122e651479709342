/*
 * Field injection for EmailRegisterFragment: it takes a GuestViewModelFactory from its provider
 * and hands it to the shared fragment injector, so the fragment's view model factory is set after
 * construction.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Sets the view model factory field through BaseBindingFragmentInjector.injectViewModelFactory.
 */
public final class EmailRegisterFragmentMembersInjector implements MembersInjector<EmailRegisterFragment> {
  private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

  public EmailRegisterFragmentMembersInjector(Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmailRegisterFragment> create(
      Provider<GuestViewModelFactory> viewModelFactoryProvider) {
    return new EmailRegisterFragmentMembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmailRegisterFragment instance) {
    // A new provider get() runs per injection, and the field stays unset until injectMembers runs,
    // so the fragment has to be injected before it reads that factory.
    BaseBindingFragmentInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }
}
