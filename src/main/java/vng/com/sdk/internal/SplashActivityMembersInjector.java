/*
 * Injects a SplashActivity by asking the provider for a GuestViewModelFactory on each
 * injectMembers call and handing it to BaseBindingScreenInjector.injectDependency, which does the
 * assignment; create just wraps the provider.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivityMembersInjector implements MembersInjector<SplashActivity> {
    private final Provider<GuestViewModelFactory> guestViewModelFactoryProvider;

    public SplashActivityMembersInjector(
            Provider<GuestViewModelFactory> guestViewModelFactoryProvider) {
        this.guestViewModelFactoryProvider = guestViewModelFactoryProvider;
    }

    public static MembersInjector<SplashActivity> create(
            Provider<GuestViewModelFactory> guestViewModelFactoryProvider) {
        return new SplashActivityMembersInjector(guestViewModelFactoryProvider);
    }

    @Override
    public void injectMembers(SplashActivity instance) {
        BaseBindingScreenInjector.injectDependency(instance, guestViewModelFactoryProvider.get());
    }
}
