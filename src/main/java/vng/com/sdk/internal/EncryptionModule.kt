/*
 * Dagger module that provides the key set name and key alias as named strings. It builds one
 * StreamingAeadProvider from the runtime context, those names and the SDK preference name, then
 * wraps it in a CryptoManagerImpl exposed as ByteStreamCodec. Both are singletons, so every
 * injection shares one cipher source.
 */
package vng.com.sdk.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Named
import javax.inject.Singleton

@Module
class EncryptionModule {
    private val keySetName = "__androidx_security_crypto_encrypted_data_store_key_keyset__"
    private val keyAliasName = "keyalias_demo"

    @Named("Key Alias Name")
    @Provides
    fun provideKeyAliasName(): String {
        return keyAliasName
    }

    @Named("Key Set Name")
    @Provides
    fun provideKeySetName(): String {
        return keySetName
    }

    @Provides
    @Singleton
    fun provideCipherProvider(
        @RuntimeQualifier context: Context,
        @Named("Key Set Name") keySetName: String,
        @Named("Key Alias Name") keyAliasName: String,
        @SdkQualifier prefName: String
    ): StreamingAeadSource {
        return StreamingAeadProvider(context, keySetName, keyAliasName, prefName)
    }
    @Provides
    @Singleton
    fun provideCryptoManager(cipherProvider: StreamingAeadSource): ByteStreamCodec {
        return CryptoManagerImpl(cipherProvider)
    }
}
