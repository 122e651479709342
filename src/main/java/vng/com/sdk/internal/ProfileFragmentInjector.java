/*
 * Members injector for SocialManager. On each injectMembers it writes one SocialComponentProvider,
 * fetched from the provider, into the social field.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileFragmentInjector implements MembersInjector<SocialManager> {
    private final Provider<SocialComponentProvider> dataSourceProvider;

    public ProfileFragmentInjector(Provider<SocialComponentProvider> dataSourceProvider) {
        this.dataSourceProvider = dataSourceProvider;
    }

    public static MembersInjector<SocialManager> create(
            Provider<SocialComponentProvider> dataSourceProvider) {
        return new ProfileFragmentInjector(dataSourceProvider);
    }

    @Override
    public void injectMembers(SocialManager instance) {
        injectDataSource(instance, dataSourceProvider.get());
    }

    /**
     * A direct field write with no null check. It is static so it can be called without an
     * injector instance.
     */
    public static void injectDataSource(
            SocialManager instance, SocialComponentProvider dataSource) {
        instance.social = dataSource;
    }
}
