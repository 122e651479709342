/*
 * Stores log strings in a SQLite table, one row per string, with the data AES-encrypted alongside
 * a priority and an insert time. Rows go in one at a time, or as a batch inside a single
 * transaction. fetch reads rows older than a cutoff for one priority and decrypts them into a map
 * keyed by row id. The table is kept small by deleting the lowest ids first, or by deleting rows
 * older than a cutoff. Public methods that touch the database are synchronized on the instance;
 * database exceptions are caught and logged, and several also pass a numeric code to the stat
 * hook.
 */
package com.fenvevio.aclog.aclog;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.fenvevio.aclog.log.NGLog;
import com.fenvevio.aclog.security.AES;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultAcLogDao implements IAcLogPersist {

    private static final String TAG = "DefaultAcLogDao";

    protected static final NGLog Logger = NGLog.createNGLog(DefaultAcLogDao.class.getName());

    protected static final int DATABASE_VERSION = 1;

    protected static final String DATABASE_NAME = "aclog_stat_default.db";
    protected static final String TABLE_NAME = "stat";

    protected static final String COLUMN_NAME_KEY_ID = "_id";
    protected static final String COLUMN_NAME_DATA = "data";

    protected static final String COLUMN_NAME_PRIORITY = "priority";
    protected static final String COLUMN_NAME_INSERT_TIME = "insert_time";

    protected static final String COLUMN_NAME_EXTEND1 = "extend1";
    protected static final String COLUMN_NAME_EXTEND2 = "extend2";

    /**
     * The column order here fixes the indices 0 (_id) to 5 (extend2) read back in getStatInfoList;
     * %s is filled with the table name in onCreate.
     */
    public static final String CREATE_TABLE_SQL =
            "CREATE TABLE IF NOT EXISTS %s ("
                    + COLUMN_NAME_KEY_ID + " integer primary key AUTOINCREMENT,"
                    + COLUMN_NAME_DATA + " blob,"
                    + COLUMN_NAME_PRIORITY + " int,"
                    + COLUMN_NAME_INSERT_TIME + " long,"
                    + COLUMN_NAME_EXTEND1 + " int,"
                    + COLUMN_NAME_EXTEND2 + " text)";


    /**
     * Opened in initDB or supplied by the caller; set to null by close.
     */
    protected SQLiteDatabase mDatabase;

    /**
     * Defaults to "stat"; a null or empty table name given to a constructor keeps this default.
     */
    protected String mTableName = TABLE_NAME;

    /**
     * Codes handed to stat() when an operation fails or trims rows; stat does nothing in this
     * class but is protected, so a subclass can act on them.
     */
    public static final int READ_FAILED = 1;
    public static final int INSERT_FAILED = 2;
    public static final int SIZE_LIMITED = 3;
    public static final int DELETE_FAILED = 4;
    public static final int REMOVE_EXPIRED = 5;
    public static final int BATCH_INSERT_FAILED = 6;

    public DefaultAcLogDao(Context context) {
        // The empty table name keeps the default "stat".
        initDB(context, DATABASE_NAME, "");
    }

    public DefaultAcLogDao(Context context, String databaseName, String tableName) {
        initDB(context, databaseName, tableName);
    }

    /**
     * Uses a database the caller has already opened; this path runs no CREATE TABLE.
     */
    public DefaultAcLogDao(SQLiteDatabase database) {
        this(database, "");
    }

    public DefaultAcLogDao(SQLiteDatabase database, String tableName) {
        mDatabase = database;

        if (tableName != null && !tableName.isEmpty()) {
            mTableName = tableName;
        }
    }

    //添加一条数据
    private long addImpl(long timestamp, int priority, String data) {
        // Returns the new row id from insert, or -1 when an exception is caught. Data is encrypted
        // from its platform-default charset bytes, and the four-argument StatInfo leaves extend1
        // at 0 and extend2 null.
        long result = -1;
        StatInfo stat = new StatInfo(0, encrypt(data.getBytes()), priority, timestamp);
        try {
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_DATA, stat.data);
            values.put(COLUMN_NAME_PRIORITY, stat.priority);
            values.put(COLUMN_NAME_INSERT_TIME, stat.insertTime);
            values.put(COLUMN_NAME_EXTEND1, stat.extend1);
            values.put(COLUMN_NAME_EXTEND2, stat.extend2);
            result = mDatabase.insert(mTableName, null, values);
            Logger.d("Stat# result: " + result);
        } catch (Exception e) {
            Logger.e(e);
            stat(INSERT_FAILED);
        }

        return result;
    }

    //将数据存储在table中
    private long addImpl(long timestamp, int priority, Collection<String> data) {
        // All rows share one timestamp and priority, and the extend columns get empty strings. If
        // an exception is thrown before setTransactionSuccessful, endTransaction in finally rolls
        // back the whole batch and -1 is returned; on success, data.size() is returned.
        int result = -1;
        try {
            //开启事物
            mDatabase.beginTransaction();
            for (String datum : data) {
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_DATA, encrypt(datum.getBytes()));
                values.put(COLUMN_NAME_PRIORITY, priority);
                values.put(COLUMN_NAME_INSERT_TIME, timestamp);
                values.put(COLUMN_NAME_EXTEND1, "");
                values.put(COLUMN_NAME_EXTEND2, "");
                mDatabase.insert(mTableName, null, values);
            }

            //设置事物执行成功
            mDatabase.setTransactionSuccessful();
            result = data.size();
            Logger.d("Stat# result: " + result);
        } catch (Exception e) {
            Logger.e(e);
            stat(INSERT_FAILED);
        } finally {
            try {
                //结束事物
                mDatabase.endTransaction();
            } catch (Throwable e) {
                Logger.e(e);
                stat(BATCH_INSERT_FAILED);
            }
        }

        return result;
    }

    /**
     * 通过优先级和数量纬度收集id，按id升序
     *
     * @param priority 如果小于零，则不作为条件收集
     * @param limit    最多收集的条数
     * @return 收集到的id，没有数据时为null
     */
    private List<Integer> collectIds(int priority, int limit) {
        // Ids are sorted ascending, so AUTOINCREMENT puts the oldest rows first; with priority 1
        // and limit 200 this returns up to the 200 lowest ids of priority 1. Returns null, not an
        // empty list, when nothing matches or the query throws.
        List<Integer> ids = null;
        Cursor cursor = null;
        try {
            String selection;
            if (priority >= 0) {
                selection = String.format(
                        "select %s from %s where %s = %d order by %s asc limit %d",
                        COLUMN_NAME_KEY_ID, mTableName,
                        COLUMN_NAME_PRIORITY, priority, COLUMN_NAME_KEY_ID, limit);
            } else {
                selection = String.format(
                        "select %s from %s order by %s asc limit %d",
                        COLUMN_NAME_KEY_ID, mTableName, COLUMN_NAME_KEY_ID, limit);
            }

            if (Logger.isDebug()) {
                Logger.d(TAG, "Collect sql : " + selection);
            }

            cursor = mDatabase.rawQuery(selection, null);
            if (cursor != null && cursor.moveToFirst()) {
                ids = new ArrayList<Integer>();
                while (!cursor.isAfterLast()) {
                    ids.add(cursor.getInt(0));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ids;
    }

    /**
     * Rows with insert_time below the cutoff, newest id first, with no limit.
     */
    private List<StatInfo> getStatInfoListByInsertTime(long expired) {
        return getStatInfoList(COLUMN_NAME_INSERT_TIME
                + "<?", new String[]{String.valueOf(expired)}, null, null,
                COLUMN_NAME_KEY_ID + " DESC", null);
    }

    //根据priority 查询出表中是否有存储的数据
    private List<StatInfo> getStatInfoListByPriority(int priority) {
        // Rows of one priority, newest id first, with no limit.
        return getStatInfoList(COLUMN_NAME_PRIORITY
                + "=?", new String[]{String.valueOf(priority)}, null, null,
                COLUMN_NAME_KEY_ID + " DESC", null);
    }

    /**
     * 初始化sqLiteDatabase
     * @param context context
     * @param dbName 数据库的名字
     * @param tableName 表的名字
     */
    private void initDB(Context context, String dbName, String tableName) {
        // Throws IllegalArgumentException for a null context or an empty database name.
        if (context == null || TextUtils.isEmpty(dbName)) {
            throw new IllegalArgumentException("parameter error.");
        }

        // mTableName must be set before the helper is built, since onCreate formats it into CREATE
        // TABLE.
        if (tableName != null && !tableName.isEmpty()) {
            mTableName = tableName;
        }

        // onCreate runs only when the database file is first created, so an existing file keeps
        // the tables it already has; the version stays 1, and onUpgrade leaves the schema as it
        // is.
        final SQLiteOpenHelper helper = new SQLiteOpenHelper(context, dbName,
                null, DATABASE_VERSION) {

            @Override
            public void onCreate(SQLiteDatabase db) {
                String createDynamicTable = String.format(CREATE_TABLE_SQL, mTableName);
                db.execSQL(createDynamicTable);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion,
                                  int newVersion) {
                // 不做升级处理
            }
        };
        // Opens or creates the file now; if this throws, construction fails.
        mDatabase = helper.getWritableDatabase();
    }

    //清除数据
    private int removeExpiredData(long expired) {
        // Deletes rows with insert_time below the cutoff and returns how many went, or -1 after a
        // caught failure; for example, a cutoff of 5000 removes a row stamped 4999 but keeps one
        // stamped 5000.
        try {
            int result = mDatabase.delete(
                    mTableName,
                    COLUMN_NAME_INSERT_TIME
                            + "<" + expired, null);
            Logger.d("Stat# result:%d, expired:%d ", result, expired);
            return result;
        } catch (Exception e) {
            Logger.e(e);
            stat(DELETE_FAILED);
        }

        return -1;
    }

    //清除传过来的ids
    private int removeIds(String ids) {
        try {
            // Expects ids already formatted as a parenthesized list such as (3,7,9), as
            // remove(Collection) builds it; returns the number of rows deleted, or -1 on failure.
            int result = mDatabase.delete(mTableName, COLUMN_NAME_KEY_ID
                    + " in " + ids, null);
            Logger.d("Stat# result:%d, ids:%s ", result, ids);
            return result;
        } catch (Exception e) {
            Logger.e(e);
            stat(DELETE_FAILED);
        }

        return -1;
    }

    /**
     * 添加信息
     *
     * @param timestamp 记录添加数据的时间
     * @param priority  优先级，见 StatPriority
     * @param data      存储的数据
     */
    @Override
    public synchronized void add(long timestamp, int priority, String data) {
        // The row id from addImpl is dropped; failures show only in the log and through the stat
        // hook.
        addImpl(timestamp, priority, data);
    }

    /**
     * 批量添加信息
     *
     * @param timestamp 记录添加数据的时间
     * @param priority  优先级，见 StatPriority
     * @param data      存储的数据
     */
    @Override
    public synchronized void add(long timestamp, int priority, Collection<String> data) {
        // The batch result is dropped the same way as in the single add.
        addImpl(timestamp, priority, data);
    }

    @Override
    public synchronized void close() {
        // After close, mDatabase is null and getCount returns 0; errors while closing are printed,
        // not rethrown.
        try {
            mDatabase.close();
            mDatabase = null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    //对数据解密
    @Override
    public byte[] decrypt(byte[] encryptData) {
        // Null or empty input returns an empty array without calling AES; otherwise the AES helper
        // decrypts with the same fixed key string that encrypt uses.
        if (encryptData != null && encryptData.length != 0) {
            return AES.decrypt(encryptData, "PLACEHOLDER_KEY_");
        }
        return new byte[0];
    }

    //对数据加密
    @Override
    public byte[] encrypt(byte[] data) {
        // Null or empty input gives an empty array, and AES is only called for non-empty data.
        if (data != null && data.length != 0) {
            return AES.encrypt(data, "PLACEHOLDER_KEY_");
        }
        return new byte[0];
    }

    //获取所有的数据
    @Override
    public synchronized Map<Integer, String> fetch(long expired, int priority) {
        // Delegates with Integer.MAX_VALUE, so every matching row is read.
        return fetch(expired, priority, Integer.MAX_VALUE);
    }

    //根据用户设置获取到数据的条数
    @Override
    public synchronized Map<Integer, String> fetch(long expired, int priority, int limit) {
        // A negative limit means no limit. Rows arrive newest id first, but the HashMap keyed by
        // row id does not keep that order. Example: cutoff 10000, priority 2 and limit 50 return
        // up to 50 priority-2 rows inserted before 10000, decoded with the default charset.
        if (limit < 0) {
            limit = Integer.MAX_VALUE;
        }

        List<StatInfo> statInfoList = getStatInfoList(expired, priority, limit);
        Map<Integer, String> datas = new HashMap<Integer, String>();
        if (statInfoList == null || statInfoList.isEmpty()) {
            return datas;
        }

        final int count = statInfoList.size();
        datas = new HashMap<Integer, String>(count);
        for (int i = 0; i < count; i++) {
            if (i >= limit) {
                break;
            }

            StatInfo statInfo = statInfoList.get(i);
            byte[] decrypt = decrypt(statInfo.data);
            // Rows whose decryption gives null are left out, so the map can hold fewer entries
            // than the rows read.
            if (decrypt == null) {
                continue;
            }

            datas.put(statInfo._id, new String(decrypt));
        }

        return datas;
    }

    //获取表中的数据条数
    @Override
    public synchronized int getCount() {
        // Returns 0 when the database is closed or the count query throws, so an empty table and a
        // failure look the same to callers.
        Cursor cursor = null;
        if (mDatabase != null) {
            try {
                cursor = mDatabase.rawQuery("select count(*) from " + mTableName, null);
                cursor.moveToFirst();
                return cursor.getInt(0);
            } catch (Exception e) {
                Logger.e(e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return 0;
    }

    //查询insert_time小于expired且为指定priority的数据，按id降序
    protected List<StatInfo> getStatInfoList(long expired, int priority, int limit) {
        // The cutoff and the priority are bound as ? arguments, and the limit string becomes the
        // query LIMIT.
        return getStatInfoList(
                COLUMN_NAME_INSERT_TIME + "<? AND "
                        + COLUMN_NAME_PRIORITY + "=?",
                new String[]{String.valueOf(expired), String.valueOf(priority)},
                null, null, COLUMN_NAME_KEY_ID + " DESC",
                String.valueOf(limit));
    }

    //按给定条件查询表中的数据
    protected List<StatInfo> getStatInfoList(String selection, String[] selectionArgs,
                                             String groupBy, String having, String orderBy,
                                             String limit) {
        // Always returns a list, which is empty when nothing matches or the query throws
        // (READ_FAILED is reported in that case). The null projection returns every column in
        // table order, and the fixed indices 0 to 5 below depend on that order.
        List<StatInfo> datas = new ArrayList<StatInfo>();
        Cursor cursor = null;
        try {
            cursor = mDatabase.query(mTableName, null, selection, selectionArgs,
                    groupBy, having, orderBy, limit);

            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(0);
                    byte[] data = cursor.getBlob(1);
                    int priority = cursor.getInt(2);
                    long insertTime = cursor.getLong(3);
                    int extend1 = cursor.getInt(4);
                    String extend2 = cursor.getString(5);

                    StatInfo info = new StatInfo(id, data, priority, insertTime,
                            extend1, extend2);
                    datas.add(info);

                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            Logger.e(e);
            stat(READ_FAILED);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return datas;
    }

    @Override
    public synchronized int limitSize(int count) {
        // Trims by id order only. Example: 1000 rows with count 800 deletes the 200 lowest ids.
        // SIZE_LIMITED is reported only when rows were actually deleted, so a -1 from remove is
        // not counted.
        int deleteCount = limitSizeByTime(count);
        if (deleteCount > 0) {
            stat(SIZE_LIMITED);
        }

        return deleteCount;
    }

    //根据优先级，和表中数据的limit，移除表中无用的数据
    protected int limitSizeByPriorityAndThenTime(int count) {
        // delete low
        int statCount = getCount();
        // Collects from the lowest priority first, each in ascending id order, passing the
        // remaining shortfall as the limit. Example: 1000 rows, count 800 and 150 rows of priority
        // 1 take all 150, then 50 of priority 2, and delete those 200 in one remove call. Rows
        // whose priority is not in getPriorities are never chosen.
        int needDeleteCount = statCount - count;
        if (needDeleteCount > 0) {
            // delete by priority asc then by time asc
            int[] priorities = StatPriority.getPriorities();
            // Sorting makes the loop run from low to high priority whatever order getPriorities
            // returns.
            Arrays.sort(priorities);

            List<Integer> deleteKeyIds = new ArrayList<Integer>();
            for (int priority : priorities) {
                List<Integer> deleteIds = collectIds(priority,
                        needDeleteCount);
                if (deleteIds != null && !deleteIds.isEmpty()) {
                    needDeleteCount -= deleteIds.size();
                    deleteKeyIds.addAll(deleteIds);
                }

                if (needDeleteCount <= 0) {
                    break;
                }
            }

            return remove(deleteKeyIds);
        }

        return 0;
    }

    protected int limitSizeByTime(int count) {
        // Priority is ignored (-1 to collectIds). Returns the number of rows deleted; 0 when the
        // table is already within count or nothing was collected, and -1 if the delete fails.
        int statCount = getCount();
        int needDeleteCount = statCount - count;
        if (needDeleteCount > 0) {
            // delete by time asc
            List<Integer> deleteKeyIds = collectIds(-1, needDeleteCount);
            return remove(deleteKeyIds);
        }

        return 0;
    }

    //移除无用的数据
    @Override
    public synchronized int remove(long expired) {
        // REMOVE_EXPIRED is reported only when at least one row went; a -1 failure is returned
        // unchanged.
        int rowCount = removeExpiredData(expired);
        if (rowCount > 0) {
            stat(REMOVE_EXPIRED);
        }
        return rowCount;
    }

    //移除保存的id
    @Override
    public synchronized int remove(Collection<Integer> ids) {
        // Null entries are skipped. Example: [3, null, 7, 9] builds "(3,7,9," and the trailing
        // comma is replaced by ')', giving (3,7,9).
        if (ids == null || ids.isEmpty()) {
            return 0;
        }

        StringBuilder sbIds = new StringBuilder();
        sbIds.append('(');
        for (Integer i : ids) {
            if (i == null) {
                continue;
            }
            sbIds.append(i);
            sbIds.append(',');
        }
        sbIds.deleteCharAt(sbIds.length() - 1).append(')');

        return removeIds(sbIds.toString());
    }

    /**
     * Empty hook in this class; it receives the codes declared above.
     */
    protected void stat(int code) {

    }
}
