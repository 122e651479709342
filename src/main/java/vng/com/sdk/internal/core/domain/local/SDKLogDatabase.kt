/*
 * Gives a single process-wide Room database for SDK logs and exposes its DAO. The file sits in
 * noBackupFilesDir, so automatic backup skips it.
 */
package vng.com.sdk.internal.core.domain.local

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import java.io.File
import vng.com.sdk.internal.SdkLogDao

internal abstract class SDKLogDatabase : RoomDatabase() {
    abstract val logDao: SdkLogDao

    companion object {

        // Double-checked locking so only one database instance is built
        fun getOrCreate(context: Context, logName: String): SDKLogDatabase {
            return instance ?: synchronized(this) {
                instance ?: kotlin.run {
                    // The application context keeps the singleton from holding a shorter-lived
                    // context. Only the first call's logName is used; later calls return that same
                    // instance whatever name they pass.
                    Room.databaseBuilder(
                        context.applicationContext,
                        SDKLogDatabase::class.java,
                        File(context.noBackupFilesDir, logName).absolutePath
                    )
                        .build()
                        .also { instance = it }
                }
            }
        }

        @Volatile
        private var instance: SDKLogDatabase? = null
    }
}
