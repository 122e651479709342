package vng.com.sdk.internal

import android.content.res.Resources

/** The display's size in pixels, read afresh on each call, so it follows rotations. */
object ScreenMetrics {
    val width: Int get() = Resources.getSystem().displayMetrics.widthPixels

    val height: Int get() = Resources.getSystem().displayMetrics.heightPixels
}
