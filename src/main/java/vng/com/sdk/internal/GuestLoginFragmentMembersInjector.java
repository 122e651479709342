/*
 * Dagger members injector that supplies a GuestLoginFragment with a GuestViewModelFactory via
 * BaseBindingFragmentInjector.injectViewModelFactory.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GuestLoginFragmentMembersInjector implements MembersInjector<GuestLoginFragment> {
    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public GuestLoginFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<GuestLoginFragment> create(Provider<GuestViewModelFactory> provider) {
        return new GuestLoginFragmentMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(GuestLoginFragment guestLoginFragment) {
        // The provider is looked up again on each call, so injecting a fragment a second time may
        // replace its factory reference.
        BaseBindingFragmentInjector.injectViewModelFactory(guestLoginFragment, this.viewModelFactoryProvider.get());
    }
}
