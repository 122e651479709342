/*
 * Wraps one app-private SharedPreferences file, gg_signin_sdk, with typed getters and setters.
 * Every write uses apply, so later reads see it at once while the disk write finishes in the
 * background.
 */
package vn.com.quadeno.gg.ggsigninsdk.internal

import android.content.Context

/** The sign-in SDK's private key-value store (GgStorage's tokens and device identity). */
internal class EncryptedPreferences(context: Context) {
    private val preferences = context.getSharedPreferences("gg_signin_sdk", Context.MODE_PRIVATE)

    fun get(key: String, defaultValue: String?): String? = preferences.getString(key, defaultValue)

    /**
     * Reading a key that was stored as a String throws ClassCastException.
     */
    fun get(key: String, defaultValue: Long): Long = preferences.getLong(key, defaultValue)

    /**
     * A null value removes the key.
     */
    fun set(key: String, value: String?) = preferences.edit().putString(key, value).apply()

    fun set(key: String, value: Long) = preferences.edit().putLong(key, value).apply()

    fun remove(key: String) = preferences.edit().remove(key).apply()

    fun clear() = preferences.edit().clear().apply()
}
