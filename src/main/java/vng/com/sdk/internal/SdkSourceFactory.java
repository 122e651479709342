/*
 * Dagger factory for the GameConfig ConfigProvider: get() resolves a Context and a ByteStreamCodec
 * from their providers and forwards them to StorageModule.provideSdkConfigStore through the static
 * helper, which rejects a null store with a NullPointerException. Nothing is cached, so every
 * get() resolves both arguments afresh and asks the module again.
 */
package vng.com.sdk.internal;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SdkSourceFactory implements Factory<ConfigProvider<GameConfig>> {
    private final StorageModule storageModule;
    private final Provider<Context> contextProvider;
    /**
     * Supplies the codec passed to the module together with the context.
     */
    private final Provider<ByteStreamCodec> codecProvider;

    public SdkSourceFactory(StorageModule storageModule, Provider<Context> contextProvider, Provider<ByteStreamCodec> codecProvider) {
        this.storageModule = storageModule;
        this.contextProvider = contextProvider;
        this.codecProvider = codecProvider;
    }

    @Override
    public ConfigProvider<GameConfig> get() {
        return provideSdkConfigStore(storageModule, contextProvider.get(), codecProvider.get());
    }

    public static SdkSourceFactory create(StorageModule storageModule, Provider<Context> contextProvider, Provider<ByteStreamCodec> codecProvider) {
        return new SdkSourceFactory(storageModule, contextProvider, codecProvider);
    }

    public static ConfigProvider<GameConfig> provideSdkConfigStore(StorageModule storageModule, Context context, ByteStreamCodec byteStreamCodec) {
        // Argument order follows the module method, context first and then codec.
        return Preconditions.checkNotNull(storageModule.provideSdkConfigStore(context, byteStreamCodec), "Cannot return null from a non-@Nullable @Provides method");
    }
}
