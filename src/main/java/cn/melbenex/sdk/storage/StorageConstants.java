/*
 * Names shared by the storage code: the app directory, the SDK tag, the event commit keys and the
 * database file.
 */
package cn.melbenex.sdk.storage;

public class StorageConstants {
    public static final String APP_DIR_NAME = "apps";
    public static final String SDK_NAME = "abcsdk";
    public static final String EVENT_COMMIT_NAME = "commit_event";
    public static final String EVENT_TYPE = "event";
    public static final String DB_NAME = "agalog_stat.db";
}
