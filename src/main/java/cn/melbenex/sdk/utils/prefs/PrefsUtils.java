/*
 * Spreads preference storage over several files: two shared PrefStore instances bound to fixed
 * file names, a CacheStore for strings in its own file, and generic getValue and putValue on a
 * file named after the app package. Every path resolves its file through getSharedPrefs, which
 * calls AppContext.getContext() each time, and each write commits synchronously.
 */
package cn.melbenex.sdk.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Build;
import cn.melbenex.sdk.utils.AppContext;

public class PrefsUtils {
	/**
	 * Store backed by the "cn.melbenex.pref" file.
	 */
	public static final PrefStore appPrefs = new BasePrefs(){
		@Override
		public SharedPreferences getPreferences() {
			return getSharedPrefs("cn.melbenex.pref");
		}
	};

	/**
	 * Behaves like appPrefs but uses a separate file, so clearing one store leaves the other
	 * untouched.
	 */
	public static final PrefStore versionPrefs = new BasePrefs(){
		@Override
		public SharedPreferences getPreferences() {
			return getSharedPrefs("cn.melbenex.xdatasdk.pref.ver");
		}
	};

	/**
	 * Picks the typed getter from the runtime type of defaultValue: passing 0L reads a long. A
	 * null default or a Float falls through and returns null.
	 */
	public static final <T> T getValue(String key, T defaultValue) {
		SharedPreferences prefs = getSharedPrefs(AppContext.getContext().getPackageName());
		if (defaultValue instanceof String) {
			return (T) prefs.getString(key, String.valueOf(defaultValue));
		} else if (defaultValue instanceof Boolean){
			return (T) Boolean.valueOf(prefs.getBoolean(key, (Boolean) defaultValue));
		} else if(defaultValue instanceof Long){
			return (T) Long.valueOf(prefs.getLong(key,  (Long) defaultValue));
		} else if(defaultValue instanceof Integer){
			return (T) Integer.valueOf(prefs.getInt(key,  (Integer) defaultValue));
		} else {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	private static SharedPreferences getSharedPrefs(String key) {
		// From HONEYCOMB on, MODE_MULTI_PROCESS is requested so the file is reloaded for changes
		// made by other processes; older versions get MODE_PRIVATE.
		int mode = Context.MODE_PRIVATE;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			mode = Context.MODE_MULTI_PROCESS;
		}
		return AppContext.getContext().getSharedPreferences(key, mode);
	}

	public static final <T> void putValue(String key, T value) {
		Editor editor = getSharedPrefs(AppContext.getContext().getPackageName()).edit();
		if (value instanceof String) {
			editor.putString(key, String.valueOf(value));
		} else if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		}
		// Unsupported types such as Float write nothing, yet an empty commit still runs.
		editor.commit();
	}

	/**
	 * Day-keyed cache of the request statistics, in a file of its own.
	 */
	public static final class CacheStore {
		private static SharedPreferences prefs() {
			return getSharedPrefs("cn.melbenex.xdatasdk.pref.cache");
		}

		public static void put(String key, String value) {
			prefs().edit().putString(key, value).commit();
		}

		public static String get(String key, String defaultValue) {
			return prefs().getString(key, defaultValue);
		}

		public static void remove(String key) {
			prefs().edit().remove(key).commit();
		}
	}
}
