/*
 * Stores and reads typed values in SharedPreferences for the SDK, and moves keys left in the file
 * named by prefName into the injected preferences instance when one is given. Every getter first
 * checks whether the key still sits in originPreferences; if so, it copies the value across
 * through putValue, which also deletes it from the origin file, so each key moves at most once.
 * Writes choose a typed editor call by the runtime type of the value, and objects of other types
 * are stored as JSON. Listeners are kept in a local list and registered on the active preferences,
 * and remove can call them directly.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import androidx.core.content.edit
import java.lang.reflect.Type
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.internal.NotifyFlag
import vng.com.sdk.internal.RuntimeQualifier
import vng.com.sdk.internal.PreferencesQualifier
import vng.com.sdk.internal.PrefNameQualifier
import vng.com.sdk.internal.StringUtils
import vng.com.sdk.internal.core.helper.gson.GsonUtils

/**
 * Key-value store over [SharedPreferences]. When a separate preferences instance is supplied,
 * values still found in the original preference file are moved over to it on first read.
 */
@Singleton
class PreferenceStore @Inject constructor(
    @RuntimeQualifier
    context: Context,
    @PrefNameQualifier
    prefName: String,
    @PreferencesQualifier
    preferences: SharedPreferences?,
    @NotifyFlag
    private val notifyListeners: Boolean,
) {

    /**
     * Strong references to registered listeners; SharedPreferences keeps its listeners only
     * weakly, so this list also keeps them reachable.
     */
    private val listeners = mutableListOf<OnSharedPreferenceChangeListener>()
    /**
     * The file named by prefName; it is also the active store when no separate preferences
     * instance is injected.
     */
    private val originPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE)
    private val preferences = preferences ?: originPreferences

    fun addListener(listener: OnSharedPreferenceChangeListener) {
        if (listeners.contains(listener)) {
            return
        }
        listeners.add(listener)
        // Only the active store is observed; changes to originPreferences do not reach listeners.
        preferences.registerOnSharedPreferenceChangeListener(listener)
    }

    fun removeListener(listener: OnSharedPreferenceChangeListener) {
        listeners.remove(listener)
        preferences.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Returns null, not the default, when the key is absent after migration, so callers can tell a
     * missing value from a stored zero.
     */
    fun getInteger(key: String, defaultValue: Int = 0): Int? {
        // Migration step shared by every getter: copy into the active store, and putValue then
        // drops the key from the origin file.
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getInt(key, defaultValue))
        }
        return if (preferences.contains(key)) {
            preferences.getInt(key, defaultValue)
        } else {
            null
        }
    }

    /**
     * Null, or a String that StringUtils.isBlank accepts, removes the key instead of storing it.
     * Any other value is written with apply, which returns before the write reaches disk.
     */
    fun putValue(key: String, data: Any?) {
        SdkLogger.log(SdkLogger.LogType.CACHE, "Saving: key=$key, data=$data")
        // Clearing the origin copy first means a later read cannot move an older origin value over
        // this write.
        if (preferences != originPreferences && originPreferences.contains(key)) {
            val editor = originPreferences.edit()
            editor.remove(key)
            editor.apply()
        }
        if (data != null && (data !is String || !StringUtils.isBlank(data))) {
            when (data) {
                is Int -> {
                    val editor = preferences.edit()
                    editor.putInt(key, data.toInt())
                    editor.apply()
                }
                is Long -> {
                    val editor = preferences.edit()
                    editor.putLong(key, data.toLong())
                    editor.apply()
                }
                is Float -> {
                    val editor = preferences.edit()
                    editor.putFloat(key, data.toFloat())
                    editor.apply()
                }
                is Double -> {
                    // Doubles are stored as Float, so 0.1 reads back through getDouble as
                    // 0.10000000149011612.
                    val editor = preferences.edit()
                    editor.putFloat(key, data.toDouble().toFloat())
                    editor.apply()
                }
                is String -> {
                    val editor = preferences.edit()
                    editor.putString(key, data)
                    editor.apply()
                }
                is Boolean -> {
                    val editor = preferences.edit()
                    editor.putBoolean(key, data)
                    editor.apply()
                }
                is Set<*> -> {
                    var isStringSet = true
                    for (item in data) {
                        isStringSet = item is String
                    }
                    // An empty set leaves isStringSet true and is stored as an empty string set.
                    if (isStringSet) {
                        preferences.edit { this.putStringSet(key, data as Set<String>) }
                    }
                }
                else -> {
                    // Objects of any other type are stored as Gson JSON; read them back with
                    // getObject.
                    val editor = preferences.edit()
                    editor.putString(key, GsonUtils.toJson(data))
                    editor.apply()
                }
            }
        } else {
            preferences.edit { remove(key) }
        }
    }

    /**
     * The key must have been stored as an Int; as with the other typed getters, SharedPreferences
     * throws ClassCastException when the stored type differs. For example, origin "count"=5 is
     * copied across and removed from the origin file, and 5 is returned.
     */
    fun getInt(key: String, defaultValue: Int = 0): Int {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getInt(key, defaultValue))
        }
        return preferences.getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getLong(key, defaultValue))
        }
        return preferences.getLong(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getFloat(key, defaultValue))
        }
        return preferences.getFloat(key, defaultValue)
    }

    /**
     * Reads the Float written by putValue and widens it.
     */
    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getFloat(key, defaultValue.toFloat()))
        }
        return preferences.getFloat(key, defaultValue.toFloat()).toDouble()
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getBoolean(key, defaultValue))
        }
        return preferences.getBoolean(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getString(key, defaultValue))
        }
        return preferences.getString(key, defaultValue)
    }

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getStringSet(key, defaultValue))
        }
        return preferences.getStringSet(key, defaultValue)
    }

    fun <T> getObject(key: String, clazz: Class<T>): T? {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            // Parses the origin JSON and hands the object to putValue, which turns it back into
            // JSON in its fallback branch, or stores it natively if it parses to a String, number
            // or Boolean.
            putValue(key, originPreferences.getString(key, null)?.let { GsonUtils.fromJson(it, clazz) })
        }
        // By now the key is gone from the origin file, so getString only reads the active store.
        val value = getString(key)
        return if (value != null) {
            GsonUtils.fromJson(value, clazz)
        } else {
            null
        }
    }

    fun <T> getObject(key: String, typeOfT: Type): T? {
        if (preferences != originPreferences && originPreferences.contains(key)) {
            putValue(key, originPreferences.getString(key, null)?.let { GsonUtils.fromJson(it, typeOfT) })
        }
        val value = getString(key)
        return if (value != null) {
            GsonUtils.fromJson(value, typeOfT)
        } else {
            null
        }
    }

    /**
     * Clears the key from both stores, so a stale origin copy cannot be migrated back later.
     */
    fun remove(key: String) {
        originPreferences.edit { remove(key) }
        preferences.edit { remove(key) }
        // These direct calls are made only when the injected flag is set. They run on the calling
        // thread.
        if (notifyListeners) {
            listeners.forEach {
                it.onSharedPreferenceChanged(preferences, key)
            }
        }
    }
}
