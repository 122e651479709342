/*
 * Renders a login-channel button from its loginType. Style values set the icon, text colour and
 * background, and the mode sets how the icon and label are laid out. Each call to
 * setLoginButtonMode first reapplies the default style, and HIGHLIGHT then overlays the highlight
 * style. Everywhere, -1 marks a resource as unset, so its setter is skipped or its view hidden.
 * Layout changes reuse the existing RelativeLayout params of the icon and title when they have
 * them.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.LoginButtonMode

class LoginChannelButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val loginType: LoginType
) : LoginButtonView(context, attrs, defStyleAttr) {

    /**
     * The layout is inflated unattached, then added to this view by hand before binding, so the
     * binding holds views already in the hierarchy.
     */
    private val binding = LoginButtonBinding.bind(
        LayoutInflater.from(context).inflate(R.layout.sdk_login_button_view, this, false).apply {
            addView(this)
        }
    )

    /**
     * Pixel sizes are worked out once from dp and are used only when fallback layout params have
     * to be created.
     */
    private val iconSize = 24.dpToPx()
    private val leftMargin = 8.dpToPx()

    /**
     * Style fields map to views: left is the icon drawable, right the text colour and top the
     * background. Each is skipped when it is -1.
     */
    private fun applyStyle(viewBinding: LoginButtonBinding, style: EdgeInsets) {
        if (style.left != -1) {
            viewBinding.imgIcon.setImageResource(style.left)
        } else {
            viewBinding.imgIcon.visibility = View.GONE
        }

        if (loginType.textRes != -1) {
            viewBinding.tvName.setText(loginType.textRes)
        } else {
            viewBinding.tvName.visibility = View.GONE
        }

        if (style.right != -1) {
            viewBinding.tvName.setTextColor(ContextCompat.getColor(context, style.right))
        }

        if (style.top != -1) {
            setBackgroundResource(style.top)
        }
    }

    override fun setLoginButtonMode(mode: LoginButtonMode) {
        var params: RelativeLayout.LayoutParams

        // The default style comes first for every mode, including modes the when leaves alone, so
        // it overwrites an earlier highlight look wherever it sets a value.
        applyStyle(binding, loginType.defaultStyle)
        when (mode) {
            LoginButtonMode.LONG -> {
                // New 24dp params are made only when the icon has no RelativeLayout params, and
                // leftMargin is set only on those new params.
                params = (binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = this@LoginChannelButton.leftMargin
                }
                // Removing the centring rule undoes an earlier SHORT_WITHOUT_TEXT call, which adds
                // it.
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                binding.imgIcon.layoutParams = params

                params =
                    (binding.title.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                // LONG and HIGHLIGHT use a start margin of 0, while SHORT moves the title in by
                // 27dp.
                params.setMarginStart(0.dpToPx())
                if (loginType.textRes != -1) binding.tvName.setText(loginType.textRes)
                binding.title.layoutParams = params
                binding.title.visibility = View.VISIBLE
            }
            LoginButtonMode.SHORT -> {
                params = (binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = this@LoginChannelButton.leftMargin
                }
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                binding.imgIcon.layoutParams = params

                params =
                    (binding.title.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                params.setMarginStart(27.dpToPx())
                binding.tvName.setText(loginType.shortTextRes)
                binding.title.layoutParams = params
                binding.title.visibility = View.VISIBLE
            }
            LoginButtonMode.SHORT_WITHOUT_TEXT -> {
                params = (binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = this@LoginChannelButton.leftMargin
                }
                // The icon is centred in the button because the title is hidden below and needs no
                // room.
                params.addRule(RelativeLayout.CENTER_IN_PARENT)
                binding.imgIcon.layoutParams = params

                binding.tvName.setText(loginType.shortTextRes)
                binding.title.visibility = View.GONE
            }
            LoginButtonMode.HIGHLIGHT -> {
                val views = binding

                // With no highlight style, the button keeps the default look but still gets the
                // HIGHLIGHT layout.
                loginType.highlightStyle?.let { highlightStyle ->
                    applyStyle(views, highlightStyle)
                }

                params = (views.imgIcon.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = this@LoginChannelButton.leftMargin
                }
                params.removeRule(RelativeLayout.CENTER_IN_PARENT)
                views.imgIcon.layoutParams = params

                params =
                    (views.title.layoutParams as? RelativeLayout.LayoutParams) ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                params.setMarginStart(0.dpToPx())
                // Prefer the highlight style's label, otherwise fall back to the default one
                val nameStringId = loginType.highlightStyle?.bottom?.takeIf { it != -1 }
                    ?: loginType.textRes
                // For example, a highlight style whose bottom is -1, or no highlight style at all,
                // shows textRes, the same label as LONG.
                views.tvName.setText(nameStringId)
                views.title.layoutParams = params
                views.title.visibility = View.VISIBLE
            }
            else -> Unit
        }
    }
}
