/*
 * Builds a ZaloLoginHandler by member injection rather than constructor arguments. newInstance
 * uses the no-argument constructor, then get reads four providers one after another and passes
 * each value to a static setter: three from BaseSocialLoginMembersInjector and one from
 * ZaloLoginHandlerMembersInjector. The handler is returned only after all four members are set.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory that creates a ZaloLoginHandler and then fills its members.
 */
public final class ZaloLoginHandlerFactory implements Factory<ZaloLoginHandler> {
    private final Provider<LoginTrackingSession> loginSessionProvider;

    private final Provider<GgAuthDependency> trackerDependencyProvider;

    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

    private final Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider;

    public ZaloLoginHandlerFactory(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> trackerDependencyProvider,
            Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider) {
        this.loginSessionProvider = loginSessionProvider;
        this.trackerDependencyProvider = trackerDependencyProvider;
        this.userConfigProvider = userConfigProvider;
        this.resourceLoaderProvider = resourceLoaderProvider;
    }

    @Override
    public ZaloLoginHandler get() {
        // Starts bare: until the four setters below run, none of the injected members is present.
        ZaloLoginHandler instance = newInstance();
        // Order is session, dependency, user config, then resource loader config, and each
        // provider is read once per get.
        BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(instance, trackerDependencyProvider.get());
        BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
        ZaloLoginHandlerMembersInjector.injectResourceLoaderConfig(instance, resourceLoaderProvider.get());
        return instance;
    }

    public static ZaloLoginHandlerFactory create(Provider<LoginTrackingSession> loginSessionProvider,
            Provider<GgAuthDependency> trackerDependencyProvider,
            Provider<ConfigProvider<UserConfig>> userConfigProvider,
            Provider<ConfigProvider<ResourceLoader>> resourceLoaderProvider) {
        return new ZaloLoginHandlerFactory(loginSessionProvider, trackerDependencyProvider, userConfigProvider, resourceLoaderProvider);
    }

    /**
     * Calling this directly gives a handler with no injected members, so fill them as get does
     * before use.
     */
    public static ZaloLoginHandler newInstance() {
        return new ZaloLoginHandler();
    }
}
