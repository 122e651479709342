/*
 * Binds five config stores and a log database as Dagger singletons. Each nested store subclasses
 * ConfigProvider for one value type and gives it that type's Class, a file name and a default
 * instance. The provide methods build each store from the runtime-qualified Context and a
 * ByteStreamCodec. The log database is built from the same Context and a String name that reaches
 * it only through the LogNameQualifier binding.
 */
package vng.com.sdk.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import vng.com.sdk.internal.core.domain.local.SDKLogDatabase

@Module
internal class StorageModule {
    class SdkConfigStore(context: Context, crypto: ByteStreamCodec) : ConfigProvider<GameConfig>(context, crypto) {
        /**
         * Built once per store, so getDefaultValue returns this same GameConfig object on every
         * call, not a new one.
         */
        private val defaultConfig = GameConfig()
        /**
         * Supplies the runtime Class that ConfigProvider's erased type parameter cannot carry.
         */
        override fun getClazz(): Class<GameConfig> {
            return GameConfig::class.java
        }

        /**
         * Each of the five stores uses a file name that none of the others uses.
         */
        override fun getFileName(): String {
            return "sdkConfig.pb"
        }

        override fun getDefaultValue(): GameConfig {
            return defaultConfig
        }
    }

    /**
     * Same pattern as SdkConfigStore, for UserConfig in its own file.
     */
    class UserInfoStore(context: Context, crypto: ByteStreamCodec) : ConfigProvider<UserConfig>(context, crypto) {
        private val defaultConfig = UserConfig()
        override fun getClazz(): Class<UserConfig> {
            return UserConfig::class.java
        }

        override fun getFileName(): String {
            return "userInfo.pb"
        }

        override fun getDefaultValue(): UserConfig {
            return defaultConfig
        }
    }

    /**
     * Same pattern again, for TrackingConfig.
     */
    class TrackingConfigStore(context: Context, crypto: ByteStreamCodec) : ConfigProvider<TrackingConfig>(context, crypto) {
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

    /**
     * Stores a ResourceLoader value using the same pattern.
     */
    class ZaloConfigStore(context: Context, crypto: ByteStreamCodec) : ConfigProvider<ResourceLoader>(context, crypto) {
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

    /**
     * Same pattern, for PaymentConfig.
     */
    class PaymentConfigStore(context: Context, crypto: ByteStreamCodec) : ConfigProvider<PaymentConfig>(context, crypto) {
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
     * Singleton scope gives one store per component, so all injections of
     * ConfigProvider<GameConfig> share it and its single default object.
     */
    @Provides
    @Singleton
    fun provideSdkConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): ConfigProvider<GameConfig> {
        return SdkConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideUserInfoStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): ConfigProvider<UserConfig> {
        return UserInfoStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideTrackingConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): ConfigProvider<TrackingConfig> {
        return TrackingConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun provideZaloConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): ConfigProvider<ResourceLoader> {
        return ZaloConfigStore(context, crypto)
    }

    @Provides
    @Singleton
    fun providePaymentConfigStore(@RuntimeQualifier context: Context, crypto: ByteStreamCodec): ConfigProvider<PaymentConfig> {
        return PaymentConfigStore(context, crypto)
    }

    /**
     * The qualifier keeps this String apart from other String bindings; an unqualified String
     * would clash with any other in the graph.
     */
    @Provides
    @LogNameQualifier
    @Singleton
    fun provideLogName(): String = "sdk_logs"

    /**
     * Passes the qualified name to getOrCreate along with the runtime Context.
     */
    @Provides
    @Singleton
    fun provideSdkLogDatabase(@RuntimeQualifier context: Context, @LogNameQualifier logName: String): SDKLogDatabase {
        return SDKLogDatabase.getOrCreate(context, logName)
    }
}
