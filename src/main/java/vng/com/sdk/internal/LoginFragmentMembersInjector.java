/*
 * Dagger members injector that gives a LoginFragment its GuestViewModelFactory through the shared
 * BaseBindingFragmentInjector helper.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginFragmentMembersInjector implements MembersInjector<LoginFragment> {
    private final Provider<GuestViewModelFactory> viewModelFactoryProvider;

    public LoginFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
        this.viewModelFactoryProvider = provider;
    }

    public static MembersInjector<LoginFragment> create(Provider<GuestViewModelFactory> provider) {
        return new LoginFragmentMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(LoginFragment loginFragment) {
        // The provider is asked on each injection call; this injector keeps no instance.
        BaseBindingFragmentInjector.injectViewModelFactory(loginFragment, this.viewModelFactoryProvider.get());
    }
}
