/*
 * Dagger members injector that fills two fields of CountryInfoLoader: getCountryLocalExecutor
 * receives an IpInfoCache and getCountryExecutor receives a CountryExecutor. injectMembers fetches
 * each dependency from its provider and assigns it through one of the two static helpers, which
 * component code can also call directly.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CountryInfoLoaderMembersInjector implements MembersInjector<CountryInfoLoader> {
    private final Provider<IpInfoCache> ipInfoCacheProvider;
    private final Provider<CountryExecutor> countryExecutorProvider;

    public CountryInfoLoaderMembersInjector(Provider<IpInfoCache> provider, Provider<CountryExecutor> provider2) {
        this.ipInfoCacheProvider = provider;
        this.countryExecutorProvider = provider2;
    }

    public static MembersInjector<CountryInfoLoader> create(Provider<IpInfoCache> provider, Provider<CountryExecutor> provider2) {
        return new CountryInfoLoaderMembersInjector(provider, provider2);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(CountryInfoLoader countryInfoLoader) {
        // The IpInfoCache goes into the field named getCountryLocalExecutor. The two assignments
        // are independent, so their order does not matter.
        injectLocalExecutor(countryInfoLoader, this.ipInfoCacheProvider.get());
        injectCountryExecutor(countryInfoLoader, this.countryExecutorProvider.get());
    }

    public static void injectLocalExecutor(CountryInfoLoader countryInfoLoader, IpInfoCache ipInfoCache) {
        countryInfoLoader.getCountryLocalExecutor = ipInfoCache;
    }

    public static void injectCountryExecutor(CountryInfoLoader countryInfoLoader, CountryExecutor countryExecutor) {
        countryInfoLoader.getCountryExecutor = countryExecutor;
    }
}
