/*
 * Dagger factory for HeaderStore that combines constructor and field injection. The game-config
 * provider feeds the constructor, then the session dependency is written into the new instance
 * before it is returned.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HeaderStoreFactory implements Factory<HeaderStore> {
    private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;
    private final Provider<GgAuthDependency> sessionSourceProvider;

    public HeaderStoreFactory(Provider<ConfigProvider<GameConfig>> provider, Provider<GgAuthDependency> provider2) {
        this.gameConfigProvider = provider;
        this.sessionSourceProvider = provider2;
    }

    @Override // javax.inject.Provider
    public HeaderStore get() {
        HeaderStore newInstance = newInstance(this.gameConfigProvider.get());
        // This runs before the return, so no caller sees a HeaderStore without its
        // GgAuthDependency set; calling newInstance alone skips this step.
        SessionFieldInjector.injectSession(newInstance, this.sessionSourceProvider.get());
        return newInstance;
    }

    public static HeaderStoreFactory create(Provider<ConfigProvider<GameConfig>> provider, Provider<GgAuthDependency> provider2) {
        return new HeaderStoreFactory(provider, provider2);
    }

    public static HeaderStore newInstance(ConfigProvider<GameConfig> configProvider) {
        return new HeaderStore(configProvider);
    }
}
