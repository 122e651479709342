/*
 * Holds the preference key names used by the SDK. Each name is built by putting one shared
 * package-style prefix in front of a short suffix, so all the keys sit in a single namespace.
 */
package cn.melbenex.sdk.utils.prefs;

public class PrefKeys {
	/**
	 * Changing this prefix renames every key below, so values already stored under the old names
	 * are no longer found.
	 */
	private static final String keyPrefix = "cn.melbenex.xdatasdk.pref.";
	public static final String cverKey = keyPrefix + "cver";
	public static final String configCheckTimeKey = keyPrefix + "config_check_time";
	public static final String siKey = keyPrefix + "si";
	public static final String configMd5Key = keyPrefix + "config_md5";
	public static final String heartTimeKey = keyPrefix + "heartTime";
	public static final String uploadTimeKey = keyPrefix + "uploadTime";
	public static final String retryCountKey = keyPrefix + "retryCount";
	public static final String maxUploadCountKey = keyPrefix + "maxUploadCount";
	public static final String maxStoreSizeKey = keyPrefix + "maxStoreSize";
	public static final String expireKey = keyPrefix + "expire";
	public static final String blackListKey = keyPrefix + "blackList";
	public static final String discardStrategyKey = keyPrefix + "discardStrategy";
	public static final String forbiddenKeysKey = keyPrefix + "ForbiddenKeys";
	public static final String notCoreEventsKey = keyPrefix + "notCoreEvents";
}
