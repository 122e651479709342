/*
 * Declares typed get and set access to a key-value store, with whole-store clear, presence checks
 * and removal. It also declares two int counters, and every getter takes a fallback default.
 */
package cn.melbenex.sdk.utils.prefs;

public interface PrefStore {
	/**
	 * Increment an int value if it exists.
	 */
	 void incrementIfPresent(String key);
	 void setFloat(String key, float value);
	 void setInt(String key, int value);
	 void setLong(String key, long value);
	 void setBoolean(String key, boolean value);
	 void setString(String key, String value);

	 float getFloat(String key, float defaultValue);
	 int getInt(String key, int defaultValue);
	 long getLong(String key, long defaultValue);
	 boolean getBoolean(String key, boolean defaultValue);
	 String getString(String key, String defaultValue);

	 void clear();
	 boolean contains(String key);
	 void remove(String key);
	 void increment(String key);
}
