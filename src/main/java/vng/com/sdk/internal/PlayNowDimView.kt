/*
 * A login button variant that inflates a dim-mode layout and styles it from the LoginType passed
 * in at construction. The styling is fixed at that point, because setLoginButtonMode ignores every
 * mode.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.LoginButtonMode

class PlayNowDimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    info: LoginType
) :
    LoginButtonView(context, attrs, defStyleAttr) {

    private val binding: LayoutBinding

    init {
        val view: View =
            LayoutInflater.from(getContext()).inflate(R.layout.sdk_playnow_dim_mode, this, false)
        // The layout is inflated without attaching, then added by hand, so the binding is bound to
        // the inflated child.
        addView(view)
        binding = LayoutBinding.bind(view)

        val appearance = info.appearance

        // Each resource id is applied only when it is not -1. A null appearance counts as -1 for
        // the icon, text colour and background. A missing icon or title is hidden, while the
        // colour and background keep the layout's defaults.
        if (appearance != null && appearance.iconRes != -1) {
            binding.imageView.setImageResource(appearance.iconRes)
        } else {
            binding.imageView.visibility = GONE
        }

        if (info.titleRes() != -1) {
            binding.lblTitle.setText(info.titleRes())
        } else {
            binding.lblTitle.visibility = GONE
        }

        if (appearance != null && appearance.textColorRes != -1) {
            binding.lblTitle.setTextColor(
                ContextCompat.getColor(
                    getContext(),
                    appearance.textColorRes
                )
            )
        }

        if (appearance != null && appearance.backgroundRes != -1) {
            setBackgroundResource(appearance.backgroundRes)
        }
    }

    override fun setLoginButtonMode(mode: LoginButtonMode) {}
}
