/*
 * Builds the parameter map for a Popup.show request: fixed action and OS values, plus the
 * language, user ID, package name and SDK version, all read each time createValue runs.
 */
package vng.com.sdk.internal

import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class PopupShowUseCase(
    private val gameConfig: GameConfig,
    private val userInfo: UserInfo,
    gameInfo: GameInfo
) : BaseLoginUrlProvider(gameInfo) {
    override fun createValue(): HashMap<String, Any?> = hashMapOf(
        "do" to "Popup.show",
        "os" to "android",
        "lang" to gameConfig.languageTag,
        "userID" to userInfo.userId,
        "package" to PassSdk.getInstance().contextSdk.packageName,
        "sdk_version" to gameInfo.version
    )
}
