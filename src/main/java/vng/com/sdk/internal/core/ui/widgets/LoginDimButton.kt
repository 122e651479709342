/*
 * A login button variant styled once, at construction, from info.dimStyle(). Each part is applied
 * only when that style exists and its resource is not -1. Otherwise the icon is hidden, and the
 * text color or background is left unchanged.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import androidx.core.view.isGone
import vng.com.sdk.internal.LayoutBinding
import vng.com.sdk.internal.LoginButtonView
import vng.com.sdk.internal.core.data.models.LoginButtonMode
import vng.com.sdk.internal.core.enums.LoginType

class LoginDimButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    info: LoginType
) : LoginButtonView(context, attrs, defStyleAttr) {

    private var binding = LayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {

        if (info.dimStyle() != null && info.dimStyle()!!.iconRes() != -1) {

            binding.imageView.setImageResource(info.dimStyle()!!.iconRes())

        } else {

            binding.imageView.isGone = true
        }

        // The title comes from info itself, not from the dim style.
        if (info.titleRes() != -1) {

            binding.lblTitle.setText(info.titleRes())

        } else {

            binding.lblTitle.isGone = true
        }

        // When dimStyle() is null, this test is null != -1, which is true, so the let below is
        // what skips the color.
        if (info.dimStyle()?.textColorRes() != -1) {

            info.dimStyle()?.let {

                binding.lblTitle.setTextColor(ContextCompat.getColor(context, it.textColorRes()))
            }
        }

        if (info.dimStyle() != null && info.dimStyle()!!.backgroundRes() != -1) {

            setBackgroundResource(info.dimStyle()!!.backgroundRes())
        }
    }

    override fun setLoginButtonMode(mode: LoginButtonMode) {
    }
}
