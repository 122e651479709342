/*
 * Dagger members injector that fills an existing ZaloLoginHandler from four providers: three
 * values go through static helpers of BaseSocialLoginMembersInjector, and the resource loader
 * config is written by injectResourceLoaderConfig here. injectMembers resolves each provider just
 * before its field is set, in a fixed order, so a provider that throws leaves the later fields
 * unset. Each call fetches again from all four providers and overwrites fields set by an earlier
 * injection.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects the base-manager fields through BaseManagerMembersInjector and then the one field
 * ZaloLoginHandler adds itself.
 */
public final class ZaloLoginHandlerMembersInjector implements MembersInjector<ZaloLoginHandler> {
    /**
     * Supplies the LoginTrackingSession passed to
     * BaseSocialLoginMembersInjector.injectLoginSession.
     */
    private final Provider<LoginTrackingSession> loginSessionProvider;
    /**
     * Source of the GgAuthDependency handed to injectLoginDependency.
     */
    private final Provider<GgAuthDependency> sharedDependencyProvider;
    /**
     * User configuration store written through injectUserConfig.
     */
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;
    /**
     * Resource loader config that ends up in the handler's zaloConfig field.
     */
    private final Provider<ConfigProvider<ResourceLoader>> resourceLoaderConfigProvider;

    public ZaloLoginHandlerMembersInjector(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> sharedDependencyProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<ConfigProvider<ResourceLoader>> resourceLoaderConfigProvider) {
        this.loginSessionProvider = loginSessionProvider;
        this.sharedDependencyProvider = sharedDependencyProvider;
        this.userConfigProvider = userConfigProvider;
        this.resourceLoaderConfigProvider = resourceLoaderConfigProvider;
    }

    public static MembersInjector<ZaloLoginHandler> create(Provider<LoginTrackingSession> loginSessionProvider, Provider<GgAuthDependency> sharedDependencyProvider, Provider<ConfigProvider<UserConfig>> userConfigProvider, Provider<ConfigProvider<ResourceLoader>> resourceLoaderConfigProvider) {
        return new ZaloLoginHandlerMembersInjector(loginSessionProvider, sharedDependencyProvider, userConfigProvider, resourceLoaderConfigProvider);
    }

    @Override
    public void injectMembers(ZaloLoginHandler instance) {
        // The first three writes go through the base injector's helpers, so those fields are set
        // the same way as for any other type those helpers accept.
        BaseSocialLoginMembersInjector.injectLoginSession(instance, loginSessionProvider.get());
        BaseSocialLoginMembersInjector.injectLoginDependency(instance, sharedDependencyProvider.get());
        BaseSocialLoginMembersInjector.injectUserConfig(instance, userConfigProvider.get());
        // The resource loader config is the only field owned by ZaloLoginHandler; it must remain
        // visible to this package.
        injectResourceLoaderConfig(instance, resourceLoaderConfigProvider.get());
    }

    public static void injectResourceLoaderConfig(ZaloLoginHandler instance, ConfigProvider<ResourceLoader> resourceLoaderConfig) {
        // zaloConfig is assigned directly, and a null value is not checked here.
        instance.zaloConfig = resourceLoaderConfig;
    }
}
