/*
 * Builds the sign-in SDK's configuration and provider for a social login from the SocialUserInfo
 * given at construction, on top of BaseAuthConfig's game settings. Both getAuthConfiguration and
 * getAuthProvider branch on getLoginType, which reads the stored user info. A subclass that
 * overrides getSocialUserInfo or getLoginType therefore changes both results together.
 */
package vng.com.sdk.internal

import vn.com.quadeno.gg.ggsigninsdk.AuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.AuthMethod
import vn.com.quadeno.gg.ggsigninsdk.GGAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.ProviderAuthConfiguration
import vn.com.quadeno.gg.ggsigninsdk.social.AuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookAuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.facebook.FacebookCredential
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleAuthProvider
import vn.com.quadeno.gg.ggsigninsdk.social.google.GoogleCredential
import vng.com.sdk.core.data.models.SocialUserInfo
import vng.com.sdk.internal.core.data.models.GameInfo

open class SocialAuthParams(
    gameInfo: GameInfo,
    gameConfig: GameConfig,
    private val socialUserInfo : SocialUserInfo
) : BaseAuthConfig(gameInfo, gameConfig) {

    /**
     * GGID and VGA_PHONE both get a GGAuthConfiguration, and the phone variant is switched to the
     * phone-number method. Every other login type, Facebook and Google included, gets a
     * ProviderAuthConfiguration.
     */
    override fun getAuthConfiguration(): AuthConfiguration {
        return when(getLoginType()){
            LoginType.GGID -> GGAuthConfiguration()
            LoginType.VGA_PHONE -> {
                GGAuthConfiguration().apply {
                    setAuthMethod(AuthMethod.PHONE_NUMBER)
                }
            }

            else -> ProviderAuthConfiguration().apply {
                // Không cần cấu hình thêm
            }
        }
    }


    /**
     * Returns null for every login type other than Facebook or Google.
     */
    override fun getAuthProvider(): AuthProvider? {
        return when(getLoginType()){
            LoginType.FACEBOOK -> {
                FacebookAuthProvider().apply {
                    // Facebook reads userToken, while the Google branch below reads accessToken
                    // from the same info.
                    val token = getSocialUserInfo().userToken
                    // A null or whitespace-only token such as "  " still returns the provider,
                    // just without a credential.
                    if(token!=null && token.trim().isNotEmpty()){
                        setCredential(FacebookCredential(token))
                    }
                }
            }
            LoginType.GOOGLE -> {
                GoogleAuthProvider().apply {
                    val token = getSocialUserInfo().accessToken
                    if(token!=null && token.trim().isNotEmpty()){
                        setCredential(GoogleCredential(token))
                    }
                }
            }
            else -> null
        }
    }

    override fun getSocialUserInfo(): SocialUserInfo {
        return socialUserInfo
    }

    override fun getLoginType() : LoginType{
        return getSocialUserInfo().loginType
    }

}
