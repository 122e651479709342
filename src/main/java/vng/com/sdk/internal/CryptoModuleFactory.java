/*
 * Dagger factory for BaseStringSource, taken from AppModule's provideSendLogExecutor on each get.
 * A null return raises a NullPointerException carrying the @Provides message.
 */
package vng.com.sdk.internal;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CryptoModuleFactory implements Factory<BaseStringSource> {
    private final AppModule source;

    public CryptoModuleFactory(AppModule appModule) {
        this.source = appModule;
    }

    public static BaseStringSource provideCrypto(AppModule appModule) {
        return Preconditions.checkNotNull(appModule.provideSendLogExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public BaseStringSource get() {
        return provideCrypto(this.source);
    }

    public static CryptoModuleFactory create(AppModule appModule) {
        return new CryptoModuleFactory(appModule);
    }
}
