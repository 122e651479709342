/*
 * A LinearLayout base for login buttons whose subclasses must implement setLoginButtonMode to
 * react to a LoginButtonMode.
 */
package vng.com.sdk.internal

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import vng.com.sdk.internal.core.data.models.LoginButtonMode

abstract class LoginButtonView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    abstract fun setLoginButtonMode(mode: LoginButtonMode)
}
