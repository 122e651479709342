/*
 * Dagger members injector that writes the game-config ConfigProvider into an existing PassWorker's
 * gameConfig field. This happens either through injectMembers, which asks the provider each time,
 * or directly through the static injectGameConfig.
 */
package vng.com.sdk.internal;

import dagger.MembersInjector;

import javax.inject.Provider;

import vng.com.sdk.internal.core.helper.PassWorker;

public final class PassWorkerMembersInjector implements MembersInjector<PassWorker> {
    private final Provider<ConfigProvider<GameConfig>> gameConfigProvider;

    public PassWorkerMembersInjector(Provider<ConfigProvider<GameConfig>> provider) {
        this.gameConfigProvider = provider;
    }

    public static MembersInjector<PassWorker> create(Provider<ConfigProvider<GameConfig>> provider) {
        return new PassWorkerMembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(PassWorker passWorker) {
        injectGameConfig(passWorker, this.gameConfigProvider.get());
    }

    public static void injectGameConfig(PassWorker passWorker, ConfigProvider<GameConfig> configProvider) {
        // Plain field assignment, which replaces any earlier value.
        passWorker.gameConfig = configProvider;
    }
}
