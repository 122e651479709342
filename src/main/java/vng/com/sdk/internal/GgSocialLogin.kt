/*
 * Supplies the GGID social login provider, which has no tracking sessions and checks its
 * configured credentials against app metadata. validateInput compares social's appId and
 * clientToken with the metadata values read through ServiceLocator's contextSDK. After the base
 * refresh, refreshLoginState hands the router a SocialUserInfo that carries only the current login
 * type.
 */
package vng.com.sdk.internal

import androidx.fragment.app.FragmentActivity
import javax.inject.Inject
import javax.inject.Singleton
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.core.enums.SocialType

@Singleton
internal open class GgSocialLogin @Inject constructor() : SocialLoginProvider() {

    override fun getNewTrackingSession(): SdkTrackingConstants.Step? = null
    override fun getCurrentTrackingSession(): SdkTrackingConstants.Step? = null

    override fun getSocialType(): SocialType = SocialType.GGID

    /**
     * A mismatch counts only when the metadata value is non-empty. The appId is checked first, so
     * when both values differ only the appId message comes back. The Boolean is true exactly when
     * the message is empty.
     */
    override fun validateInput(): Pair<Boolean, String> {
        val appId = social?.appId
        val clientToken = social?.clientToken
        val expectedAppId: String? = AlertDialogHelper.getMetaData(ServiceLocator.instance.contextSDK, "vn.com.quadeno.gg.ggsigninsdk.appId")
        val expectedClientToken: String? = AlertDialogHelper.getMetaData(ServiceLocator.instance.contextSDK, "vn.com.quadeno.gg.ggsigninsdk.clientToken")

        val errorMessage  =
            if(appId != expectedAppId && SdkUtils.isNotEmpty(expectedAppId)) "vn.com.quadeno.gg.ggsigninsdk.appId incorrect"
            else  if (clientToken != expectedClientToken && SdkUtils.isNotEmpty(expectedClientToken)) "vn.com.quadeno.gg.ggsigninsdk.clientToken incorrect"
            else ""
        return SdkUtils.isEmpty(errorMessage) to errorMessage
    }

    override fun onUserInfoReceived(userInfo: UserInfo?) {}

    override fun refreshLoginState(fragmentActivity: FragmentActivity) {
        super.refreshLoginState(fragmentActivity)
        val loginType=getLoginType()
        router?.onUserLoaded(
            SocialUserInfo(
                loginType = loginType
            )
        )
    }

    override fun isLoading() = true
}
