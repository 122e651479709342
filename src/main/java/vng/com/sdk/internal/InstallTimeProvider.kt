/*
 * Supplies the app's first-install time as text, written once to a file in filesDir from
 * PackageInfo.firstInstallTime and then read back and held in memory for the rest of the process.
 */
package vng.com.sdk.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import java.io.File
import java.io.FileOutputStream
import java.io.RandomAccessFile

object InstallTimeProvider {

    /**
     * A read failure caches "unknown", while an exception caught in getInstallTime returns
     * "unknown" uncached, so the next call tries again.
     */
    private var cachedInstallTime: String? = null
    private const val INSTALL_TIME_FILE_NAME = "M6_FIRST_INSTALLTIME"

    /**
     * Serialised so that concurrent first calls cannot both find no file and both write it.
     */
    @Synchronized
    fun getInstallTime(context: Context): String? {
        if (cachedInstallTime == null) {
            val file = File(context.filesDir, INSTALL_TIME_FILE_NAME)
            try {
                if (!file.exists()) {
                    writeInstallTime(file, context)
                }
                cachedInstallTime = readInstallTime(file)
            } catch (e: Exception) {
                return "unknown"
            }
        }
        return cachedInstallTime
    }

    private fun readInstallTime(file: File): String {
        return try {
            val reader = RandomAccessFile(file, "r")
            val buffer = ByteArray(reader.length().toInt())
            reader.readFully(buffer)
            reader.close()
            String(buffer)
        } catch (e: Exception) {
            "unknown"
        }
    }

    private fun writeInstallTime(file: File, context: Context) {
        try {
            val stream = FileOutputStream(file)
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // firstInstallTime is milliseconds since the epoch, stored as decimal text, e.g.
            // 1700000000000 becomes the 13 bytes "1700000000000".
            val time = formatFirstInstallTime(packageInfo!!)
            stream.write(time?.toByteArray())
            stream.close()
        } catch (e: Exception) {
            logError(e)
        }
    }

    /**
     * Gives the APK's last-modified time in milliseconds as text, or null if the lookup throws or
     * the file is absent.
     */
    private fun getApkModifiedTime(pm: PackageManager, packageName: String): String? {
        try {
            val pih: ApplicationInfo = pm.getApplicationInfo(packageName, 0)
            val file: File = File(pih.sourceDir)
            val time: String = file.lastModified().toString()
            if (file.exists()) return time
        } catch (e: Exception) {
        }
        return null
    }

    private fun formatFirstInstallTime(packageInfo: PackageInfo): String? {
        return try {
            packageInfo.firstInstallTime.toString()
        } catch (e: Exception) {
            null
        }
    }
}
