/*
 * Room database implementation for one sdk_logs table with id, params, status and type columns.
 * getLogDao hands out a single lazily built SdkLogDaoImpl, while createOpenDelegate supplies the
 * schema logic: it creates or drops tables, stores the identity hash, starts the invalidation
 * tracker on open and checks the live table against the expected layout. No migrations or
 * auto-migrations are declared, and both clearAllTables and the invalidation tracker work on
 * sdk_logs alone.
 */
package vng.com.sdk.internal.core.domain.local;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

import vng.com.sdk.internal.SdkLogDao;
import vng.com.sdk.internal.SdkLogDaoImpl;

public final class SDKLogDatabase_Impl extends SDKLogDatabase {
   /**
    * volatile so the unlocked read in getLogDao sees a fully built DAO published by another
    * thread.
    */
   private volatile SdkLogDao sdkLogDao;

   public static void initTracker(SDKLogDatabase_Impl database, SQLiteConnection connection) {
      database.internalInitInvalidationTracker(connection);
   }

   @Override
   @NotNull
   public SdkLogDao getLogDao() {
      // Fast path without locking once the DAO exists.
      if (this.sdkLogDao != null) {
         return this.sdkLogDao;
      }
      synchronized (this) {
         // Checked again under the lock so two threads that both passed the first check still
         // create only one DAO.
         if (this.sdkLogDao == null) {
            this.sdkLogDao = new SdkLogDaoImpl(this);
         }
         return this.sdkLogDao;
      }
   }

   @Override
   public void clearAllTables() {
      // false tells Room there are no foreign keys to handle while clearing, matching the empty
      // foreign-key set checked in onValidateSchema.
      this.performClear(false, "sdk_logs");
   }

   @Override
   @NotNull
   public InvalidationTracker createInvalidationTracker() {
      HashMap<String, String> shadowTablesMap = new HashMap<>(0);
      HashMap<String, Set<String>> viewTables = new HashMap<>(0);
      // Empty shadow-table and view maps mean observers are notified only for direct changes to
      // sdk_logs.
      return new InvalidationTracker(this, shadowTablesMap, viewTables, "sdk_logs");
   }

   @Override
   @NotNull
   public List<Migration> getAutoMigrations(@NotNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
      // No auto-migrations exist, so an empty list is returned for any spec map.
      return new ArrayList<>();
   }

   @Override
   @NotNull
   public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
      return new HashSet<>();
   }

   @Override
   @NotNull
   public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
      HashMap typeConverters = new HashMap<>();
      // Maps the DAO class to the converters SdkLogDaoImpl reports it needs.
      typeConverters.put(SdkLogDao.class, SdkLogDaoImpl.getRequiredConverters());
      return typeConverters;
   }

   @Override
   @NotNull
   public RoomOpenDelegate createOpenDelegate() {
      // Schema version 1; the first hash is the one written to room_master_table in
      // createAllTables, so later opens can compare the stored value with it.
      return new RoomOpenDelegate(1,
              "1819ca03d8831d63998e0dc52570d33e", "6d6b4d24fa24f53ae7b4d82b35ae9c47") {

         @Override
         public void createAllTables(@NotNull SQLiteConnection connection) {
            // id is an AUTOINCREMENT primary key and the other three columns are NOT NULL text,
            // the same layout onValidateSchema expects.
            SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `sdk_logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `params` TEXT NOT NULL, `status` TEXT NOT NULL, `type` TEXT NOT NULL)");
            SQLite.execSQL((SQLiteConnection)connection, (String)"CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
            // Row 42 holds the identity hash, and INSERT OR REPLACE keeps that one row current
            // instead of adding duplicates.
            SQLite.execSQL((SQLiteConnection)connection, (String)"INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1819ca03d8831d63998e0dc52570d33e')");
         }

         @Override
         public void dropAllTables(@NotNull SQLiteConnection connection) {
            SQLite.execSQL(connection, "DROP TABLE IF EXISTS `sdk_logs`");
         }

         @Override
         public void onCreate(@NotNull SQLiteConnection connection) {
         }

         @Override
         public void onOpen(@NotNull SQLiteConnection connection) {
            // Starts invalidation tracking on the opened connection so observers of sdk_logs
            // receive change notices.
            SDKLogDatabase_Impl.initTracker(SDKLogDatabase_Impl.this, connection);
         }

         @Override
         public void onPreMigrate(@NotNull SQLiteConnection connection) {
            // Removes FTS sync triggers before any migration step runs.
            DBUtil.dropFtsSyncTriggers(connection);
         }

         @Override
         public void onPostMigrate(@NotNull SQLiteConnection connection) {
         }

         @Override
         @NotNull
         public RoomOpenDelegate.ValidationResult onValidateSchema(@NotNull SQLiteConnection connection) {
            HashMap<String, TableInfo.Column> columns = new HashMap<>(4);
            // Arguments are name, type, not-null flag, primary-key position (1 for id, 0 for the
            // rest), default value, and where the column definition came from.
            columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, (String)null, 1));
            columns.put("params", new TableInfo.Column("params", "TEXT", true, 0, (String)null, 1));
            columns.put("status", new TableInfo.Column("status", "TEXT", true, 0, (String)null, 1));
            columns.put("type", new TableInfo.Column("type", "TEXT", true, 0, (String)null, 1));
            HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
            HashSet<TableInfo.Index> indices = new HashSet<>(0);
            TableInfo expected = new TableInfo("sdk_logs", columns, foreignKeys, indices);
            // Reads the actual layout of sdk_logs from the open connection.
            TableInfo found = TableInfo.read(connection, "sdk_logs");
            // Any difference in columns, foreign keys or indices fails validation, and the message
            // prints both the expected and found layouts.
            if (!expected.equals(found)) {
               return new RoomOpenDelegate.ValidationResult(false, "sdk_logs(vng.com.sdk.internal.core.data.entities.SDKLogEntity).\n Expected:\n" + expected + "\n Found:\n" + found);
            } else {
               return new RoomOpenDelegate.ValidationResult(true, (String)null);
            }
         }
      };
   }
}
