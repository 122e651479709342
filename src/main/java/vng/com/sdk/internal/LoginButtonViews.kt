package vng.com.sdk.internal

import android.content.Context
import vng.com.sdk.internal.core.data.models.LoginButtonMode

/**
 * The button that shows one login channel ([itemType]) in a list of channels (the receiver names
 * the list: SUPPORT for the support form's), drawn in [mode].
 */
internal fun LoginButtonMode.getLoginView(
    mode: LoginButtonMode,
    context: Context,
    itemType: LoginType
): LoginButtonView = LoginChannelButton(context, loginType = itemType).apply { setLoginButtonMode(mode) }
