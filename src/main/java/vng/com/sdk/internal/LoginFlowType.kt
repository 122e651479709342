package vng.com.sdk.internal

/**
 * The login flows are the login types: callers hand a UserInfo's loginType wherever a
 * LoginFlowType is asked for (LoginRequestBuilder, AccountLoader), so the two names are one enum.
 */
typealias LoginFlowType = LoginType

/** The login-flow tracking steps are the SDK's tracking steps (BaseSocialLogin, GoogleLoginProvider). */
typealias LoginStep = SdkTrackingConstants.Step

/** The login-flow tracking names that BaseLoginViewModel, ServiceHub and GgSocialLogin use. */
object LoginFlowModels {
    typealias LoginStep = SdkTrackingConstants.Step
    typealias FlowState = SdkTrackingConstants.Flow2
}

/** The social logins' tracking names (BaseSocialLogin, InstagramShareHandler). */
object LoginTracking {
    typealias Step = SdkTrackingConstants.Step
    typealias LoginStep = SdkTrackingConstants.Step
    typealias Status = SdkTrackingConstants.Status2
    typealias Flow = SdkTrackingConstants.Flow2
}

/** The channel that login tracking reports for this type: its stored key. */
internal fun LoginType.k(): String = key

/** Maps the legacy position-based type codes to login types; an unknown or missing code is UNKNOWN. */
internal object LoginTypeMapper {
    fun toLoginType(code: Int?): LoginType = code?.let { LoginType.fromCode(it) } ?: LoginType.UNKNOWN
}

internal val LoginType.Companion.loginTypeMapper: LoginTypeMapper
    get() = LoginTypeMapper
