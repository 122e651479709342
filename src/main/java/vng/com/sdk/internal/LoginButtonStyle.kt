package vng.com.sdk.internal

/**
 * The look of a login button: drawable and colour resource ids, -1 meaning "not set".
 * Callers read it both as properties (appearance.iconRes) and as calls (style.iconRes()).
 */
class LoginButtonStyle(
    val iconRes: Int = -1,
    val textColorRes: Int = -1,
    val backgroundRes: Int = -1,
    val labelRes: Int = -1
) {
    fun iconRes() = iconRes
    fun textColorRes() = textColorRes
    fun backgroundRes() = backgroundRes

    /** The same look as the EdgeInsets that LoginButtonView2 applies: left icon, top background, right text colour, bottom label. */
    fun toEdgeInsets() = EdgeInsets(left = iconRes, top = backgroundRes, right = textColorRes, bottom = labelRes)
}
