/*
 * A login button that inflates its layout into itself and restyles it whenever setLoginButtonMode
 * is called. Each call first applies loginType's default style through applyStyle, then rearranges
 * the icon and title layout params for the requested mode. HIGHLIGHT then layers the highlight
 * style on top. Layout params already of RelativeLayout type are changed in place and kept between
 * calls, so every mode sets the centering rule and title margin again itself.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import androidx.core.view.isVisible
import vng.com.sdk.internal.LoginButtonBinding
import vng.com.sdk.internal.LoginButtonView
import vng.com.sdk.internal.LoginButtonStyle
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType
import vng.com.sdk.internal.dp

/**
 * Button đăng nhập
 */
class LoginButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    val loginType: LoginType
) : LoginButtonView(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the views become children of this button; every
     * styling step reads them through this binding.
     */
    private var binding = LoginButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Fallback icon width and height, used only when imgIcon's current params are not
     * RelativeLayout params.
     */
    private val iconSize = 24.dp
    private val iconMargin = 8.dp

    /**
     * Each part is skipped when its resource is -1. A missing icon hides imgIcon, but a missing
     * text color or background leaves the previous one in place. The title always comes from
     * loginType, not from config.
     */
    private fun applyStyle(binding: LoginButtonBinding, config: LoginButtonStyle) {
        // logo
        if (config.iconRes() != -1) {

            binding.imgIcon.setImageResource(config.iconRes())
            binding.imgIcon.isVisible = true

        } else {

            binding.imgIcon.isVisible = false
        }

        // title
        if (loginType.titleRes() != -1) {

            binding.tvName.setText(loginType.titleRes())
            binding.tvName.isVisible = true

        } else {

            binding.tvName.isGone = true
        }

        // textColor
        if (config.textColorRes() != -1) {

            binding.tvName.setTextColor(
                ContextCompat.getColor(context, config.textColorRes())
            )
        }

        // background
        if (config.backgroundRes() != -1) {

            setBackgroundResource(config.backgroundRes())
        }
    }

    override fun setLoginButtonMode(mode: LoginButtonMode) {

        // Default style
        applyStyle(binding, loginType.defaultStyle())

        when (mode) {

            LoginButtonMode.LONG -> {

                // Existing RelativeLayout params are reused with their own size and margin; only
                // freshly created ones get iconSize and iconMargin.
                val iconParams = binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = iconMargin
                }

                // Removes the centering that SHORT_WITHOUT_TEXT adds, since reused params keep
                // their rules from earlier calls.
                iconParams.removeRule(RelativeLayout.CENTER_IN_PARENT)

                binding.imgIcon.layoutParams = iconParams

                val textParams =
                    binding.title.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                // Reset to 0 because SHORT leaves 27 on the same reused params.
                textParams.marginStart = 0.dp

                binding.tvName.setText(loginType.titleRes())

                binding.title.layoutParams = textParams

                binding.title.isVisible = true
            }

            LoginButtonMode.SHORT -> {

                val iconParams = binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = iconMargin
                }

                iconParams.removeRule(RelativeLayout.CENTER_IN_PARENT)

                binding.imgIcon.layoutParams = iconParams

                val textParams =
                    binding.title.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                // Indents the title past the icon; LONG and HIGHLIGHT set this back to 0.
                textParams.marginStart = 27.dp

                binding.tvName.setText(loginType.shortTitleRes())

                binding.title.layoutParams = textParams

                binding.title.isVisible = true
            }

            LoginButtonMode.SHORT_WITHOUT_TEXT -> {

                val iconParams = binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = iconMargin
                }

                // Centers the icon alone in the button, because the title container is hidden
                // below.
                iconParams.addRule(RelativeLayout.CENTER_IN_PARENT)

                binding.imgIcon.layoutParams = iconParams


                binding.tvName.setText(loginType.shortTitleRes())

                binding.title.isVisible = false
            }

            LoginButtonMode.HIGHLIGHT -> {

                // With no highlight style, HIGHLIGHT looks like LONG with the default style.
                loginType.highlightStyle()?.let {

                    // Example: the default style shows an icon and the highlight style's iconRes
                    // is -1. applyStyle then hides imgIcon, and the check below restores the
                    // earlier visibility, so the default image stays shown.
                    val iconVisible = binding.imgIcon.isVisible

                    applyStyle(binding, it)

                    if (it.iconRes() == -1) {
                        binding.imgIcon.isVisible = iconVisible
                    }
                }

                val iconParams = binding.imgIcon.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                    iconSize,
                    iconSize
                ).apply {
                    leftMargin = iconMargin
                }

                iconParams.removeRule(RelativeLayout.CENTER_IN_PARENT)

                binding.imgIcon.layoutParams = iconParams

                val textParams =
                    binding.title.layoutParams as? RelativeLayout.LayoutParams ?: RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )

                textParams.marginStart = 0.dp

                binding.tvName.setText(loginType.titleRes())

                binding.title.layoutParams = textParams

                binding.title.isVisible = true
            }

            else -> Unit
        }
    }
}
