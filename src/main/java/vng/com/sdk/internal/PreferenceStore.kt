/*
 * Small helpers over the SDK's shared preferences and its bundled asset files.
 */
package vng.com.sdk.internal

import java.io.IOException
import java.nio.charset.Charset

internal object PreferenceStore {

    /**
     * Takes the value before the key, the reverse of the underlying putValue call.
     */
    fun putString(value: String, key: String) = PassSdk.instance.pref.putValue(key, value)

    fun getString(key: String) = PassSdk.instance.pref.getString(key, null)

    fun readAssetFile(filename: String): String{
        try {
            PassSdk.instance.contextSDK.assets.open(filename).apply {
                // The buffer is sized from available() and filled by a single read, then decoded
                // as UTF-8. A -1 result is reported as FILE_NOT_FOUND.
                val byteArray = ByteArray(available())
                val readResult = read(byteArray)
                if (readResult == -1) {
                    throw PassException.create(PassExceptionType.FILE_NOT_FOUND, "$filename not found")
                }
                return String(byteArray, Charset.forName("UTF-8"))
            }
        } catch (e: IOException) {
            // Open or read failures are wrapped as READ_ASSET_FILE.
            throw PassException.create(PassExceptionType.READ_ASSET_FILE, e = e)
        }
    }
}
