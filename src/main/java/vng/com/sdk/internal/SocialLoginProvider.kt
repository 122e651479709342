package vng.com.sdk.internal

/**
 * The social login base under the name that GgSocialLogin, InstagramShareHandler, PhoneLoginFlow
 * and SocialManager give it.
 */
internal typealias SocialLoginProvider = BaseSocialLogin
