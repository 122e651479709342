/*
 * Top-level helpers that convert dp and sp to pixels, turn an int into an IPv4 address and format
 * timestamps, plus a CommonUtils object that forwards two of them. The sp and global dp converters
 * read display metrics through SdkCore, so SdkCore must hold a context before they run.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.TypedValue
import java.net.InetAddress
import java.net.UnknownHostException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.roundToInt

/**
 * Returns first unless it is null, else default; firstNonNull(null, 5) gives 5.
 */
fun <T : Number> firstNonNull(first: T?, default: T): T {
    return first ?: default
}

/**
 * Uses scaledDensity, so the result follows the user's font scale; 14sp at 1.5 rounds to 21px.
 */
fun spToPx(sp: Int): Int = (sp * (SdkCore.getInstance().getContextSdk().resources.displayMetrics.scaledDensity)).roundToInt()


fun intToInetAddress(ipAddr: Int): InetAddress {
    // Low byte comes first: 0x0100A8C0 gives bytes C0, A8, 00, 01, which is 192.168.0.1.
    val ipByteArray = byteArrayOf(
        (ipAddr and 0xff).toByte(),
        (ipAddr shr 8 and 0xff).toByte(),
        (ipAddr shr 16 and 0xff).toByte(),
        (ipAddr shr 24 and 0xff).toByte()
    )
    // Four bytes is a legal IPv4 length for getByAddress, so the AssertionError branch is not
    // expected to run.
    return try {
        InetAddress.getByAddress(ipByteArray)
    } catch (e: UnknownHostException) {
        throw AssertionError()
    }
}

fun formatDate(
    timestamp: Long,
    patten: String = "yyyy-MM-dd HH:mm:ss",
    timeZone: TimeZone = TimeZone.getDefault()
): String {
    // A bad pattern makes SimpleDateFormat throw; the error is logged and an empty string is
    // returned instead.
    return try {
        val sdf = SimpleDateFormat(patten)
        sdf.timeZone = timeZone
        sdf.format(Date(timestamp))
    } catch (e: Exception) {
        e.logError()
        ""
    }
}

/**
 * Hàm tính kích thước
 */
fun dpToPxGlobal(dp: Int): Int = TypedValue.applyDimension(
    TypedValue.COMPLEX_UNIT_DIP,
    dp.toFloat(),
    (SdkCore.getInstance().activityProvider.getCurrentActivity()
        ?: SdkCore.getInstance().getContextSdk()).resources.displayMetrics
).roundToInt()


/**
 * Same conversion as dpToPxGlobal, but with metrics from the caller's context.
 */
fun dpToPx(dp: Int, context: Context): Int {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        context.resources.displayMetrics
    ).roundToInt()
}

/** The helpers above under the object name that PermissionRequester and UpdateUserFragment call them by. */
object CommonUtils {
    fun dpToPxGlobal(dp: Int): Int = vng.com.sdk.internal.dpToPxGlobal(dp)

    /**
     * Forwards without a time zone, so the default zone applies.
     */
    fun formatDate(timestamp: Long, pattern: String): String = vng.com.sdk.internal.formatDate(timestamp, pattern)
}
