package vng.com.sdk.internal.core.helper

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.util.Log
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.DialogHelper
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.logError
import vng.com.sdk.internal.core.helper.lib352.NativeSecrets

/**
 * Until a level arrives by broadcast, every log call is buffered rather than written, and the
 * buffer is flushed once a valid level is received.
 */
object SdkLogger {
    enum class LogLevel {
        NONE, VERBOSE, DEBUG, INFO, WARN, ERROR
    }

    enum class LogType(val tag: String) {
        AUTH("Auth"),
        SOCKET("Socket"),
        CORE("Core"),
        UI("UI"),
        DATABASE("Database"),
        NETWORK("Network"),
        NOTIFICATION("Notification"),
        PERMISSION("Permission"),
        FILE("File"),
        CONFIG("Config"),
        LOGGING("Logging"),
        DEBUG("Debug"),
        CRASHLYTICS("Crashlytics"),
        CONFIGURATION("Configuration"),
        ANALYTICS("Analytics"),
        LATENCY("Latency"),
        PAYMENT("Payment"),
        BACKGROUND_SERVICE("BackgroundService"),
        CACHE("Cache"),
        DATA_STORE("DataStore"),
        MIGRATION("MIGRATION"),
        APOLLO_SOCKET("Apollo_Socket")
    }

    /**
     * NONE has two roles here: it turns off output and it also makes write() buffer. Any unknown
     * or missing level string maps back to NONE.
     */
    private var currentLevel: LogLevel = LogLevel.NONE

    @get:JvmName("loggingEnabled")
    val isLoggingEnabled: Boolean get() = currentLevel != LogLevel.NONE

    private val logLevelReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only intents whose action carries this app's package name are handled. Others
            // reaching the exported receiver are ignored without a trace.
            if (buildActionName(context) == intent.action) {
                // The level changes only when the secret extra equals NativeSecrets.getString(). A
                // mismatch logs an error and leaves the level and buffer as they were.
                if (intent.getStringExtra("vng.sdk.log.secret") == NativeSecrets.getString()) {
                    val logLevel = intent.getStringExtra("vng.sdk.log")
                    synchronized(buffer) {
                    currentLevel = parseLevel(logLevel)
                    try {
                        Log.v(buildLogPrefix(LogType.LOGGING),  "Log level updated to: ${currentLevel}, buffer size: ${buffer.size}")
                        // Replayed entries go through write() again, so they are filtered by the
                        // new level. If the new level is NONE, they are buffered again while being
                        // iterated.
                        buffer.forEach {
                            (level, logType, message) -> write(level, logType, message)
                        }
                    } catch (e: Throwable) {
                        logError(e)
                    } finally {
                        // The buffer is cleared even if replay throws, so a failed flush drops the
                        // buffered logs rather than retrying them.
                        buffer.clear()
                    }
                    }
                } else {
                    val tag = buildLogPrefix(LogType.LOGGING)
                    Log.e(tag, "Invalid secret key")
                }
            }
        }
    }

    private fun buildActionName(context: Context) = "vng.sdk.log_${context.packageName}"

    /**
     * Starts the logger: the level saved under "vng.sdk.log", then the receiver that changes it.
     */
    fun init(context: Context) {
        currentLevel = loadLevelFromPrefs()
        registerLogReceiver(context)
    }

    /**
     * Registers the broadcast receiver to handle log level updates.
     *
     * @param context The application context.
     */
    fun registerLogReceiver(context: Context) {
        val action = buildActionName(context)
        val intentFilter = IntentFilter(action)

        // Exported so that another app can send the log level; the secret extra is checked in onReceive.
        ContextCompat.registerReceiver(
            context,
            logLevelReceiver,
            intentFilter,
            ContextCompat.RECEIVER_EXPORTED
        )
    }

    /**
     * Lấy LogLevel đã lưu với key "vng.sdk.log"
     */
    private fun loadLevelFromPrefs(): LogLevel {
        return parseLevel(DialogHelper.getString(PassSdk.instance().contextSDK, "vng.sdk.log"))
    }

    private fun parseLevel(logLevel: String?): LogLevel {
        // Non-numeric strings and numbers outside 1..5 fall to NONE, so "0", "abc" and null all
        // disable logging.
        return when (logLevel?.toIntOrNull()) {
            1 -> LogLevel.VERBOSE
            2 -> LogLevel.DEBUG
            3 -> LogLevel.INFO
            4 -> LogLevel.WARN
            5 -> LogLevel.ERROR
            else -> LogLevel.NONE // Mặc định là NONE nếu không lấy được
        }
    }

    /**
     * Tìm StackTraceElement phù hợp để build prefix log
     */
    private fun findCallerElement(): StackTraceElement {
        val stackTrace = Throwable().stackTrace

        var resultElement = stackTrace[0]
        for (i in stackTrace.indices) {
            val element = stackTrace[i]
            // Frames from Log.kt are skipped so the prefix names the SDK caller instead of the
            // logging file. If no frame matches, frame 0 is used.
            val isCurrentFile = element.fileName == "Log.kt"
            if (isCurrentFile) continue
            val isVngDomain = element.className.contains("vng.com.sdk")
            if (isVngDomain) {
                resultElement = element
                break
            }
        }
        return resultElement
    }

    /**
     * ✅ Build log prefix - lấy tên file từ caller
     */
    private fun buildLogPrefix(logType: LogType): String {
        val element: StackTraceElement = findCallerElement()

        // Thử fileName trước, fallback: className không có package
        val fileName = element.fileName ?: element.className.split('.').last()
        return "[PASSSDK-${logType.tag}] - c@${fileName}"
    }


    private fun prefixWithCaller(msg: String?): String {
        // Tìm StackTraceElement phù hợp
        val element: StackTraceElement = findCallerElement()
        // Keeps the simple class name before any '$', so "a.b.Foo$inner$1" becomes "Foo".
        val fileName = element.className.split(Regex("\\.")).last().split("$").first()
        return "[${fileName}:${element.lineNumber}] $msg"
    }

    // ✅ Buffer để lưu log khi chưa có LogLevel
    private val buffer = ArrayDeque<Triple<LogLevel, LogType, String>>(MAX_BUFFER_SIZE)

    fun verbose(logType: LogType, message: String) {
        write(LogLevel.VERBOSE, logType, prefixWithCaller(message))
    }

    fun debug(logType: LogType, message: String) {
        write(LogLevel.DEBUG, logType, prefixWithCaller(message))
    }

    fun info(logType: LogType, message: String) {
        write(LogLevel.INFO, logType, prefixWithCaller(message))
    }

    fun warn(type: LogType, message: String?, throwable: Throwable? = null) {
        // A null or blank message falls back to the throwable's message. When both are absent, the
        // prefixed text ends in "null".
        write(LogLevel.WARN, type, message?.let { if (message.trim().isEmpty()) prefixWithCaller(throwable?.message) else prefixWithCaller(it) } ?: prefixWithCaller(throwable?.message), throwable)
    }

    fun error(type: LogType, message: String?, throwable: Throwable? = null) {
        write(LogLevel.ERROR, type, message?.let { if (message.trim().isEmpty()) prefixWithCaller(throwable?.message) else prefixWithCaller(it) } ?: prefixWithCaller(throwable?.message), throwable)
    }

    // The other names that callers use for the levels above: log and logMessage write at DEBUG
    // (with a throwable, at WARN), levelFromString and d at DEBUG, warning and logWarn at WARN.
    fun log(type: LogType, message: String?, throwable: Throwable? = null) {
        if (throwable != null) warn(type, message, throwable) else debug(type, message.toString())
    }

    fun logMessage(type: LogType, message: String?) = log(type, message)

    fun logDebug(type: LogType, message: String) = debug(type, message)

    fun levelFromString(type: LogType, message: String) = debug(type, message)

    fun d(type: LogType, message: String) = debug(type, message)

    fun logInfo(type: LogType, message: String, throwable: Throwable? = null) {
        if (throwable != null) warn(type, message, throwable) else info(type, message)
    }

    fun logWarn(type: LogType, message: String?, throwable: Throwable? = null) = warn(type, message, throwable)

    fun warning(type: LogType, message: String?, throwable: Throwable? = null) = warn(type, message, throwable)

    fun logError(type: LogType, message: String?, throwable: Throwable? = null) = error(type, message, throwable)

    fun isLoggingEnabled(): Boolean = isLoggingEnabled

    fun isDebugEnabled(): Boolean = isLoggingEnabled

    /** The names by which callers reach the log types (SdkLogger.Category.NETWORK, SdkLogger.Tag.UI). */
    object LogCategories {
        val CORE = LogType.CORE
        val ANALYTICS = LogType.ANALYTICS
        val DATABASE = LogType.DATABASE
        val NETWORK = LogType.NETWORK
        val PAYMENT = LogType.PAYMENT
        val UI = LogType.UI
    }

    // A property, not a nested object, so that it resolves through the Logger alias too.
    val Category = LogCategories

    /** An object, so that a caller can import its members (import ...SdkLogger.Tag.UI). */
    object Tag {
        val ANALYTICS = LogType.ANALYTICS
        val UI = LogType.UI
    }

    // ✅ Hàm write có xử lý buffering
    private fun write(level: LogLevel, logType: LogType, message: String, throwable: Throwable? = null) {
        // Nếu chưa có LogLevel thì nghĩa là cần buffering
        synchronized(buffer) {
        if (currentLevel == LogLevel.NONE) {
            // Holds at most MAX_BUFFER_SIZE entries. When full, the oldest entry is dropped, so
            // only the most recent 500 calls survive.
            if (buffer.size >= MAX_BUFFER_SIZE) {
                Log.d("[PASSSDK-c]", "Buffer full, removing oldest log")
                buffer.removeFirst()
            }
            buffer.addLast(Triple(level, logType, message))
            return
        }
        }

        // A call is printed only when its ordinal is at or above the current one. With
        // currentLevel WARN, WARN and ERROR are printed and VERBOSE..INFO are dropped, so higher
        // settings are more restrictive.
        val compare = level.ordinal >= currentLevel.ordinal
        val ignore = (!compare || currentLevel == LogLevel.NONE)
        if (ignore) return

        when (level) {
            LogLevel.VERBOSE -> Log.v(buildLogPrefix(logType), message)
            LogLevel.DEBUG -> Log.d(buildLogPrefix(logType), message)
            LogLevel.INFO -> Log.i(buildLogPrefix(logType), message)
            LogLevel.WARN -> Log.w(buildLogPrefix(logType), message, throwable)
            LogLevel.ERROR -> Log.e(buildLogPrefix(logType), message, throwable)
            else -> Unit
        }
    }

    private const val MAX_BUFFER_SIZE = 500
}

/** PassSdk's name for the SDK's logger. */
typealias Logger = SdkLogger
