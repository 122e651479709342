package vng.com.sdk.internal.core.data.models

import android.graphics.Color

import com.google.gson.annotations.SerializedName

import vng.com.sdk.internal.logError

/**
 * Keeps three colors as strings, which Gson fills. The *Int getters parse them into Android color
 * ints again on every read.
 */
open class Style(
    @SerializedName("background_color")
    var backgroundColor: String = "#ffffff",
    @SerializedName("text_color")
    var textColor: String = "#000000",
    @SerializedName("border_color")
    var borderColor: String = "#ffffff"
) : ModelInfoImpl() {

    // Returns 0 when the string is not a valid color.
    private fun parseColor(colorStr: String): Int {
        // Color.parseColor throws on a string such as "red1" or an empty string; the error is
        // logged and 0 comes back.
        return try {
            Color.parseColor(colorStr)
        } catch (e: Exception) {
            logError(e)
            0
        }
    }

    val backgroundColorInt: Int
        get() {
            val color = parseColor(backgroundColor)
            // Any parse result of 0 falls back to white. That covers a failed parse and also a
            // valid fully transparent value such as #00000000, while #000000 parses to opaque
            // black and is kept.
            return if (color == 0) Color.WHITE else color
        }

    val textColorInt: Int
        get() {
            val color = parseColor(textColor)
            return if (color == 0) Color.BLACK else color
        }

    val borderColorInt: Int
        get() {
            val color = parseColor(borderColor)
            return if (color == 0) Color.BLACK else color
        }
}
