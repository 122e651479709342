package vng.com.sdk.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase

/**
 * Provides encrypted, file-backed config stores plus the SDK log database, each one a singleton.
 */
@Module
class StorageModule {
    /**
     * Each store persists one type to its own file through the shared codec, and falls back to a
     * default instance when nothing is stored.
     */
    class SdkConfigStore(context: Context, crypto: ByteStreamCodec) : GameConfig<GameConfig2>(context, crypto) {
        /**
         * One default instance is created per store and reused, so callers share the same object.
         */
        private val defaultConfig = GameConfig2()
        override fun getClazz(): Class<GameConfig2> {
            return GameConfig2::class.java
        }

        /**
         * File names must stay distinct across stores, because a shared name would make two stores
         * overwrite each other's data.
         */
        override fun getFileName(): String {
            return "sdkConfig.pb"
        }

        override fun getDefaultValue(): GameConfig2 {
            return defaultConfig
        }
    }

    class UserInfoStore(context: Context, crypto: ByteStreamCodec) : GameConfig<UserConfig2>(context, crypto) {
        private val defaultConfig = UserConfig2()
        override fun getClazz(): Class<UserConfig2> {
            return UserConfig2::class.java
        }

        override fun getFileName(): String {
            return "userInfo.pb"
        }

        override fun getDefaultValue(): UserConfig2 {
            return defaultConfig
        }
    }

    class TrackingConfigStore(context: Context, crypto: ByteStreamCodec) : GameConfig<TrackingConfig>(context, crypto) {
        private val defaultConfig = TrackingConfig()
        override fun getClazz(): Class<TrackingConfig> {
            return TrackingConfig::class.java
        }

        override fun getFileName(): String {
            return "trackingConfig.pb"
        }

        override fun getDefaultValue(): TrackingConfig {
            return defaultConfig
        }
    }

    class ZaloConfigStore(context: Context, crypto: ByteStreamCodec) : GameConfig<ResourceLoader>(context, crypto) {
        private val defaultConfig = ResourceLoader()
        override fun getClazz(): Class<ResourceLoader> {
            return ResourceLoader::class.java
        }

        override fun getFileName(): String {
            return "zaloConfig.pb"
        }

        override fun getDefaultValue(): ResourceLoader {
            return defaultConfig
        }
    }

    class PaymentConfigStore(context: Context, crypto: ByteStreamCodec) : GameConfig<PaymentConfig>(context, crypto) {
        private val defaultConfig = PaymentConfig()
        override fun getClazz(): Class<PaymentConfig> {
            return PaymentConfig::class.java
        }

        override fun getFileName(): String {
            return "paymentConfig.pb"
        }

        override fun getDefaultValue(): PaymentConfig {
            return defaultConfig
        }
    }

    /**
     * Singleton scope keeps each file to one store instance, so writes from different owners never
     * race.
     */
    @Provides
    @Singleton
    fun provideSdkConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): GameConfig<GameConfig2> {
        return SdkConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideUserInfoStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): GameConfig<UserConfig2> {
        return UserInfoStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideTrackingConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): GameConfig<TrackingConfig> {
        return TrackingConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideZaloConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): GameConfig<ResourceLoader> {
        return ZaloConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun providePaymentConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): GameConfig<PaymentConfig> {
        return PaymentConfigStore(context, crypto)
    }

    /**
     * The qualifier separates this String from other String bindings in the graph.
     */
    @Provides
    @LogNameQualifier
    @Singleton
    fun provideLogName(): String = "sdk_logs"

    /**
     * Uses the runtime context and the "sdk_logs" name, so renaming the log name opens a new,
     * empty database.
     */
    @Provides
    @Singleton
    fun provideSdkLogDatabase(@RuntimeQualifier context: Context, @LogNameQualifier logName: String): SDKLogDatabase {
        return SDKLogDatabase.createDatabase(context, logName)
    }
}
