/*
 * Dagger members injector that fills ApolloSocketManager's userConfigLazy field with a Lazy
 * wrapped around the user-config provider, so the ConfigProvider is not requested until it is
 * first used.
 */
package vng.com.sdk.internal;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class ApolloSocketManagerMembersInjector implements MembersInjector<ApolloSocketManager> {
    private final Provider<ConfigProvider<UserConfig>> userConfigProvider;

    public ApolloSocketManagerMembersInjector(Provider<ConfigProvider<UserConfig>> provider) {
        this.userConfigProvider = provider;
    }

    public static MembersInjector<ApolloSocketManager> create(Provider<ConfigProvider<UserConfig>> provider) {
        return new ApolloSocketManagerMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(ApolloSocketManager apolloSocketManager) {
        // DoubleCheck.lazy defers the provider call until the first Lazy.get() and then caches
        // that one result. A new Lazy is made for each injected instance, so each instance has its
        // own cache.
        injectUserConfigLazy(apolloSocketManager, DoubleCheck.lazy(this.userConfigProvider));
    }

    public static void injectUserConfigLazy(ApolloSocketManager apolloSocketManager, Lazy<ConfigProvider<UserConfig>> lazy) {
        apolloSocketManager.userConfigLazy = lazy;
    }
}
