/*
 * Stores one value of a type chosen by the subclass in a file under the app's datastore folder.
 * The subclass supplies the type, the file name and the default. The lazily built DataStore turns
 * the file's bytes into that value through the codec and Gson, and turns the value back into
 * sealed bytes on each write.
 */
package vng.com.sdk.internal

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.DataStore
import androidx.datastore.core.DataStoreFactory
import androidx.datastore.core.Serializer
import com.google.gson.JsonParseException
import java.io.File
import java.io.InputStream
import java.io.OutputStream
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * One config type kept in its own DataStore file (StorageModule's stores), as JSON sealed by the
 * codec. The SdkUtilsKt extensions (getDataStoreBlocking, observeDataStore, ...) read and write it.
 */
abstract class ConfigProvider<T : JsonCopyable<T>>(private val context: Context, private val codec: ByteStreamCodec) {
    abstract fun getClazz(): Class<T>

    abstract fun getFileName(): String

    abstract fun getDefaultValue(): T

    val dataClass: Class<T> get() = getClazz()

    @get:JvmName("defaultValue")
    val defaultValue: T get() = getDefaultValue()

    /**
     * Built on the first read of this property and reused afterwards, so this object opens only
     * one DataStore on its file.
     */
    val dataStore: DataStore<T> by lazy {
        DataStoreFactory.create(serializer = object : Serializer<T> {
            override val defaultValue: T get() = getDefaultValue()

            override suspend fun readFrom(input: InputStream): T {
                val bytes = codec.readAll(input)
                // Empty bytes give the default instead of a parse error; CryptoManagerImpl also
                // returns empty bytes when decryption fails.
                if (bytes.isEmpty()) return getDefaultValue()
                return try {
                    GsonUtils.fromJson(String(bytes, Charsets.UTF_8), getClazz()) ?: getDefaultValue()
                } catch (e: JsonParseException) {
                    // Malformed JSON is rethrown as CorruptionException, the exception type that
                    // DataStore's corruption handling expects.
                    throw CorruptionException("Cannot read ${getFileName()}", e)
                }
            }

            override suspend fun writeTo(t: T, output: OutputStream) {
                codec.encryptTo(GsonUtils.toJson(t).toByteArray(Charsets.UTF_8), output)
            }
        }, produceFile = { File(context.filesDir, "datastore/" + getFileName()) })
    }
}
