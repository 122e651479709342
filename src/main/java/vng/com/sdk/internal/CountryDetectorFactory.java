/*
 * Builds a CountryDetector in two steps. The constructor takes an IpInfoFetcher, and the
 * LoginTrackingSession is then set by member injection, so get returns a fully wired instance
 * while newInstance alone does not.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CountryDetectorFactory implements Factory<CountryDetector> {
  private final Provider<IpInfoFetcher> ipInfoFetcherProvider;

  private final Provider<LoginTrackingSession> loginSessionProvider;

  public CountryDetectorFactory(Provider<IpInfoFetcher> ipInfoFetcherProvider, Provider<LoginTrackingSession> loginSessionProvider) {
    this.ipInfoFetcherProvider = ipInfoFetcherProvider;
    this.loginSessionProvider = loginSessionProvider;
  }

  @Override
  public CountryDetector get() {
    // Every get pulls fresh values from both providers and creates a new detector; this factory
    // holds no cached instance.
    CountryDetector instance = newInstance(ipInfoFetcherProvider.get());
    ServiceMembersInjector.injectLogFlowRuid(instance, loginSessionProvider.get());
    return instance;
  }

  public static CountryDetectorFactory create(Provider<IpInfoFetcher> ipInfoFetcherProvider,
      Provider<LoginTrackingSession> loginSessionProvider) {
    return new CountryDetectorFactory(ipInfoFetcherProvider, loginSessionProvider);
  }

  public static CountryDetector newInstance(IpInfoFetcher ipinfoFetcher) {
    return new CountryDetector(ipinfoFetcher);
  }
}
