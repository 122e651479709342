/*
 * Gives a ProfileFragment its GuestViewModelFactory. Each injectMembers call pulls one factory
 * from the provider and delegates to BaseBindingFragmentInjector.injectViewModelFactory.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragmentMembersInjector implements MembersInjector<ProfileFragment> {
  private final Provider<GuestViewModelFactory> provider;

  public ProfileFragmentMembersInjector(Provider<GuestViewModelFactory> provider) {
    this.provider = provider;
  }

  public static MembersInjector<ProfileFragment> create(Provider<GuestViewModelFactory> provider) {
    return new ProfileFragmentMembersInjector(provider);
  }

  @Override
  public void injectMembers(ProfileFragment instance) {
    BaseBindingFragmentInjector.injectViewModelFactory(instance, provider.get());
  }
}
