package vng.com.sdk.internal

import android.content.Context
import com.google.crypto.tink.KeyTemplates
import com.google.crypto.tink.StreamingAead
import com.google.crypto.tink.integration.android.AndroidKeysetManager
import com.google.crypto.tink.streamingaead.StreamingAeadConfig

/**
 * The streaming cipher of the config stores (EncryptionModule): a Tink keyset kept in the given
 * preference file, sealed by the Android keystore key of the given alias, made on first use.
 */
internal class StreamingAeadProvider(
    private val context: Context,
    private val keySetName: String,
    private val keyAliasName: String,
    private val prefName: String
) : StreamingAeadSource {
    private val aead: StreamingAead by lazy {
        StreamingAeadConfig.register()
        AndroidKeysetManager.Builder()
            .withSharedPref(context, keySetName, prefName)
            .withKeyTemplate(KeyTemplates.get("AES256_GCM_HKDF_4KB"))
            .withMasterKeyUri("android-keystore://$keyAliasName")
            .build()
            .keysetHandle
            .getPrimitive(StreamingAead::class.java)
    }

    override fun getStreamingAead(): StreamingAead = aead
}
