/*
 * Members injector for OpenAppLogViewModel that sets only gameConfigLazy. It wraps the GameConfig
 * provider in a Lazy, so the value is resolved on first use rather than at injection.
 */
package vng.com.sdk.internal;

import dagger.Lazy;
import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class GameControllerInjector implements MembersInjector<OpenAppLogViewModel> {
    private final Provider<ConfigProvider<GameConfig>> sessionDataProvider;

    public GameControllerInjector(Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        this.sessionDataProvider = sessionDataProvider;
    }

    public static MembersInjector<OpenAppLogViewModel> create(
            Provider<ConfigProvider<GameConfig>> sessionDataProvider) {
        return new GameControllerInjector(sessionDataProvider);
    }

    @Override
    public void injectMembers(OpenAppLogViewModel instance) {
        // A fresh Lazy is made per injection. DoubleCheck caches the first result and guards that
        // first fetch against concurrent callers.
        injectSession(instance, DoubleCheck.lazy(sessionDataProvider));
    }

    public static void injectSession(
            OpenAppLogViewModel instance, Lazy<ConfigProvider<GameConfig>> session) {
        instance.gameConfigLazy = session;
    }
}
