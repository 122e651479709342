package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a TrackingManager2 and then fills its members.
 */
public final class TrackingManager2Factory implements Factory<TrackingManager2> {
    private final Provider<LoginTrackingSession> loginSessionProvider;

    private final Provider<GgAuthDependency> trackerDependencyProvider;

    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

    private final Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider;

    public TrackingManager2Factory(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> trackerDependencyProvider,
            Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider) {
        this.loginSessionProvider = loginSessionProvider;
        this.trackerDependencyProvider = trackerDependencyProvider;
        this.userConfigProvider = userConfigProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
    }

    @Override
    public TrackingManager2 get() {
        // Constructed with no arguments; the dependencies are set afterwards, so the constructor
        // must not use them.
        TrackingManager2 instance = newInstance();
        // The first three values go into members shared through BaseTrackingInjector, and the
        // resource loaders into members specific to TrackingManager.
        BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(instance, trackerDependencyProvider.get());
        BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
        TrackingManager2MembersInjector.injectResourceLoaderConfig(instance, resourceLoaderProvider.get());
        // Returned only after all four members are set, so callers never see a partly injected
        // manager.
        return instance;
    }

    public static TrackingManager2Factory create(Provider<LoginTrackingSession> loginSessionProvider,
            Provider<GgAuthDependency> trackerDependencyProvider,
            Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider) {
        return new TrackingManager2Factory(loginSessionProvider, trackerDependencyProvider, userConfigProvider, resourceLoaderProvider);
    }

    public static TrackingManager2 newInstance() {
        return new TrackingManager2();
    }
}
