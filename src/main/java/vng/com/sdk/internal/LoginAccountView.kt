/*
 * Login button view that inflates its own layout and styles it from a LoginType. A value of -1
 * means "not set" for the label, text color and background. A -1 label hides the label and both
 * divider lines, while a -1 color or background keeps the layout defaults.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import vng.com.sdk.internal.core.data.models.LoginButtonMode

class LoginAccountView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    val loginType: LoginType
) : LoginButtonView(context, attrs, defStyleAttr) {

    private val binding = RelativeLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        if (loginType.labelRes != -1) {
            binding.tvName.setText(loginType.labelRes)
        } else {
            binding.tvName.hide()
            binding.vLine1.hide()
            binding.vLine2.hide()
        }

        if (loginType.theme.textColorRes != -1) {
            binding.tvName.setTextColor(ContextCompat.getColor(context, loginType.theme.textColorRes))
        }

        if (loginType.theme.backgroundRes != -1) {
            setBackgroundResource(loginType.theme.backgroundRes)
        }

        // The view starts disabled, and nothing in this class enables it.
        isEnabled = false
    }

    /**
     * The secondary constructors default defStyleAttr to 0, and the shorter one also defaults
     * attrs to null.
     */
    constructor(context: Context, attrs: AttributeSet?, loginType: LoginType) : this(context, attrs, 0, loginType)
    constructor(context: Context, loginType: LoginType) : this(context, null, 0, loginType)

    /**
     * Ignores the mode, so this view's look never changes with it.
     */
    override fun setLoginButtonMode(mode: LoginButtonMode) {
    }
}
