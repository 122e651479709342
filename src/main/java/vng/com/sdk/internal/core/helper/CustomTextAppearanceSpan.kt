/*
 * A text appearance span that, besides the standard style, loads the font family named in the
 * appearance as an app font resource and applies it to the paint for both measuring and drawing.
 * When the loaded font lacks a style the paint already had, it fakes bold or italic.
 */
package vng.com.sdk.internal.core.helper

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.TextAppearanceSpan
import androidx.annotation.StyleRes
import androidx.core.content.res.ResourcesCompat
import vng.com.sdk.internal.logError

class CustomTextAppearanceSpan(
    private val context: Context,
    @StyleRes appearanceId : Int
) : TextAppearanceSpan(context, appearanceId) {


    private fun applyFont(paint: Paint) {
        getFamily()?.takeIf { it.trim().isNotEmpty() }?.let { family ->
            // Font resources come as "res/font/<name>.<ext>"; strip the folder and the extension.
            val dotIndex = family.indexOf(".")
            val suffix = if (dotIndex >= 0) family.substring(dotIndex, family.length) else ""
            // For example "res/font/roboto.ttf" gives suffix ".ttf" and name "roboto", which is
            // then looked up as a font resource in the app package.
            val name = family.replace("res/font/", "").replace(suffix, "")
            try {
                ResourcesCompat.getFont(
                    context,
                    context.resources.getIdentifier(name, "font", context.packageName)
                )?.let { font ->
                    val oldStyle = paint.typeface?.let { it.style } ?: 0
                    // These are the style bits the paint had that the font lacks. A bold-italic
                    // paint with a regular font gives fake 3, so both bold and italic are
                    // simulated.
                    val fake = oldStyle and font.style.inv()
                    if (fake and Typeface.BOLD != 0) {
                        paint.isFakeBoldText = true
                    }

                    if (fake and Typeface.ITALIC != 0) {
                        paint.textSkewX = -0.25f
                    }
                    paint.setTypeface(font)
                }
            } catch (e: Exception) {
                // A name with no matching font resource ends up here, and the paint keeps the
                // typeface it had.
                logError(e)
            }
        }
    }

    override fun updateDrawState(paint: TextPaint?) {
        super.updateDrawState(paint)
        paint?.let { applyFont(it) }
    }

    override fun updateMeasureState(ds: TextPaint) {
        super.updateMeasureState(ds)
        applyFont(ds)
    }
}
