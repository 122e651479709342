/*
 * Implements each PrefStore operation on top of the SharedPreferences that a subclass returns from
 * getPreferences, so a subclass only chooses the file. Each write opens its own editor and commits
 * it synchronously before returning. The two counter methods read the value through getInt and
 * then store the new value through setInt.
 */
package cn.melbenex.sdk.utils.prefs;

import android.content.SharedPreferences;

abstract class BasePrefs implements PrefStore {
	/**
	 * Called on every read and write, so each operation uses whatever instance the subclass
	 * returns at that moment.
	 */
	public abstract SharedPreferences getPreferences();

	@Override
	public void incrementIfPresent(String key) {
		// -1 serves as the absent marker, so a stored value of -1 is also left unchanged; a stored
		// 4 becomes 5.
		int value = getInt(key, -1);
		if (value != -1) {
			setInt(key, ++value);
		}
	}

	@Override
	public void setFloat(String key, float value) {
		getPreferences().edit().putFloat(key, value).commit();
	}

	@Override
	public void setInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	@Override
	public void setLong(String key, long value) {
		getPreferences().edit().putLong(key, value).commit();
	}

	@Override
	public void setString(String key, String value) {
		getPreferences().edit().putString(key, value).commit();
	}

	@Override
	public void setBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	@Override
	public float getFloat(String key, float defaultValue) {
		return getPreferences().getFloat(key, defaultValue);
	}

	@Override
	public int getInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	@Override
	public long getLong(String key, long defaultValue) {
		return getPreferences().getLong(key, defaultValue);
	}

	@Override
	public String getString(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	@Override
	public void clear() {
		getPreferences().edit().clear().commit();
	}

	@Override
	public void increment(String key) {
		// A missing key counts as 0, so the first call stores 1.
		int value = getInt(key, 0);
		setInt(key, value+1);
	}

	@Override
	public boolean getBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	@Override
	public boolean contains(String key) {
		return getPreferences().contains(key);
	}

	@Override
	public void remove(String key) {
		getPreferences().edit().remove(key).commit();
	}
}
