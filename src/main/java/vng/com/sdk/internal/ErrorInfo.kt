package vng.com.sdk.internal

import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * The callers name ErrorCode also ErrorMessageCode (LoginErrorCode, pay).
 */
typealias ErrorMessageCode = ErrorCode
typealias ErrorFactory = ErrorInfo

/**
 * A message argument given as a value (ITEM_IS_VERIFYING_CODE takes the time of the last check).
 */
data class ErrorParam(val value: String)

/**
 * Holds an SDK error plus optional server detail; any ErrorCodeConfig inside formatArgs only feeds
 * the code suffix and is never a message format argument. It is a Throwable, so that a failed
 * state can print where it was raised.
 *
 * The callers name the message arguments in several ways (formatArgs, args, formatParams,
 * apiTypes, codeConfigs, errorConfigs, details, params, configs) and the message errorMsg: all
 * of them land in formatArgs and message.
 */
data class ErrorInfo(
    @get:JvmName("errorCodeValue") val errorCode: ErrorCode,
    override val message: String? = null,
    val key: String? = null,
    val serverCode: Int = 0,
    val formatArgs: Array<out Any> = emptyArray(),
    val errorMsg: String? = null,
    val formatParams: Array<out Any>? = null,
    val apiTypes: Array<out Any>? = null,
    val errorConfigs: Array<out Any>? = null,
    val details: Array<out Any>? = null,
    val params: Array<out Any>? = null,
) : Exception() {

    constructor(errorCode: ErrorCode, vararg configs: ErrorCodeConfig) :
            this(errorCode, formatArgs = configs)

    constructor(errorCode: ErrorCode, message: String? = null, vararg codeConfigs: ErrorCodeConfig) :
            this(errorCode, message, formatArgs = codeConfigs)

    /** An ApiType among the arguments stands for its ErrorCodeConfig. */
    constructor(errorCode: ErrorCode, vararg args: Any?) :
            this(errorCode, formatArgs = args.filterNotNull()
                .map { if (it is NumericCode) ErrorCodeConfig(it) else it }.toTypedArray())

    constructor(code: ErrorCode, message: String? = null, partnerId: String?) :
            this(code, message, formatArgs = listOfNotNull(partnerId).toTypedArray())

    /** A server answer: its return code and message, no SDK code. */
    constructor(serverCode: Int, message: String?) : this(ErrorCode.NOCODE, message, serverCode = serverCode)

    private val allArgs: Array<out Any>
        get() = arrayOf(formatArgs, formatParams, apiTypes, errorConfigs, details, params)
            .flatMap { it?.toList() ?: emptyList() }.toTypedArray()

    private val messageText: String? get() = message ?: errorMsg

    val serverErrorCode: Int get() = serverCode

    val errorMessage: String get() = buildMessage()

    fun getErrorCode(): ErrorCode = errorCode

    fun message(): String = buildMessage()

    fun generateErrorCodeForTracking(): String = buildCodeSuffix()

    /** Drops the stack trace once the error has been reported. */
    fun recycle() {
        stackTrace = arrayOf()
    }

    override fun toString(): String {
        return buildMessage()
    }

    /**
     * Builds "code[-key][-extendCodeAlt][-milliSecondsAlt]" from the first ErrorCodeConfig in
     * formatArgs; empty or null parts are skipped, so with code 5 and key "cancel" it gives
     * "5-cancel".
     */
    fun buildCodeSuffix(): String {
        val alt = allArgs.firstOrNull { it is ErrorCodeConfig } as? ErrorCodeConfig

        return StringBuilder().run {
            append(errorCode.code)

            key?.takeIf { it.isNotNullOrEmpty() }?.also { append("-$key") }

            alt?.extendCode
                ?.value
                ?.toString()
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let { append("-$it") }

            alt?.milliSeconds
                ?.takeIf { it.isNotNullOrEmpty() }
                ?.let { append("-$it") }

            toString()
        }
    }

    fun buildMessage(): String {
        // An explicit message wins; otherwise the resource is formatted with formatArgs minus any
        // ErrorCodeConfig, so the config never shifts placeholder positions.
        val errorMessage = (if (messageText.isNotNullOrEmpty()) messageText
            else errorCode.messageRes.getString(*allArgs.filter { it !is ErrorCodeConfig }
                .map { if (it is ErrorParam) it.value else it }.toTypedArray()))
        val codeSuffix = buildCodeSuffix()

        val appendDetail = StringBuilder().run {
            // The bracketed suffix is added only when the text does not already contain the
            // numeric code, which avoids showing it twice; NOCODE never gets one.
            if (errorCode != ErrorCode.NOCODE && errorMessage != null &&
                !errorMessage.contains(errorCode.code.toString())
            ) {
                append("[$codeSuffix]")
            }
            toString()
        }

        // A trailing space remains when no suffix is appended.
        return "$errorMessage $appendDetail"
    }

    companion object {
        /**
         * Maps a server key to an ErrorCode using a per-server prefix; unknown keys fall back to
         * the server's undefined code, and an unlisted ServerType gives UNKNOWN.
         */
        fun create(
            key: String,
            message: String? = null,
            serverType: ServerType = ServerType.UNKNOWN,
            serverCode: Int = 0,
            loginType: LoginType? = null,
            vararg args: Any
        ): ErrorInfo {
            val errorCode = when (serverType) {
                ServerType.LOGIN_SERVER -> {
                    // For key "-500" this looks up "login_-500"; the prefix keeps login and
                    // payment numeric codes apart.
                    errorCodeMap["login_${key}"] ?: ErrorCode.UNDEFINE_LOGIN_ERROR_CODE
                }

                ServerType.PAYMENT_SERVER -> {
                    errorCodeMap["payment_${key}"] ?: ErrorCode.UNDEFINE_PAYMENT_ERROR_CODE
                }

                ServerType.GGID_TYPE -> {
                    // GGID keys are looked up without a prefix, so only the unprefixed entries
                    // like "cancel" can match here.
                    errorCodeMap[key] ?: ErrorCode.UNDEFINE_LOGIN_ERROR_CODE_VNG_GAMES
                }

                else -> ErrorCode.UNKNOWN
            }

            // Cancelling ZingID sign-up with no server message shows the skip-register text
            // instead.
            val errorMessage =
                if (loginType == LoginType.ZINGID_SIGN_UP && errorCode == ErrorCode.USER_CANCEL && message.isNullOrEmpty())
                    R.string.skipRegisterMessage.getString(*args) else message

            // The key is kept only for retryable codes, so only those show it in the code suffix.
            val errorKey = if (!errorCode.retryable) null else key

            return ErrorInfo(
                errorCode = errorCode,
                message = errorMessage,
                key = errorKey,
                serverCode = serverCode,
                formatArgs = args
            )
        }

        /**
         * An error of the SDK itself (PassExceptionType: its own failures, which have no message of
         * their own), thrown where it happens; the category shows in the code suffix.
         */
        fun create(code: PassExceptionType, message: String? = null, cause: Throwable? = null): ErrorInfo =
            ErrorInfo(ErrorCode.UNKNOWN, message ?: cause?.message, key = code.name)
                .apply { cause?.let { initCause(it) } }

        /** The usual errors, ready made. */
        val factory = Factory()

        /**
         * Keys are either bare OAuth-style names or "login_"/"payment_" plus the server's numeric
         * code as text.
         */
        private val errorCodeMap = hashMapOf(
            "cancel" to ErrorCode.USER_CANCEL,
            "login_failed" to ErrorCode.LOGIN_FAILED,
            "invalid_request" to ErrorCode.INVALID_REQUEST,
            "invalid_client" to ErrorCode.INVALID_CLIENT,
            "invalid_grant" to ErrorCode.INVALID_GRANT,
            "invalid_scope" to ErrorCode.INVALID_SCOPE,
            "unsupported_response_type" to ErrorCode.UNSUPPORTED_RESPONSE_TYPE,
            "unsupported_grant_type" to ErrorCode.UNSUPPORTED_GRANTED_TYPE,
            "unauthorized_client" to ErrorCode.UNAUTHORIZED_CLIENT,
            "unauthorized_code" to ErrorCode.UNAUTHORIZED_CODE,
            "unauthorized_token" to ErrorCode.UNAUTHORIZED_TOKEN,
            "expired_access_token" to ErrorCode.EXPIRED_ACCESS_TOKEN,
            "expired_refresh_token" to ErrorCode.EXPIRED_REFRESH_TOKEN,
            "inactive_access_token" to ErrorCode.INACTIVE_ACCESS_TOKEN,
            "access_denied" to ErrorCode.ACCESS_DENIED,
            "server_error" to ErrorCode.SERVER_ERROR,
            "internal_error" to ErrorCode.INTERNAL_TOKEN,
            "invalid_user_credentials" to ErrorCode.INVALID_USER_CREDENTIALS,
            "quick_login_account_bound" to ErrorCode.QUICK_LOGIN_ACCOUNT_BOUND,
            "login_1" to ErrorCode.LOGIN_SERVER_ERROR_CODE_1,
            "login_-500" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_500,
            "login_-404" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_404,
            "login_-1" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_1,
            "login_-2" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_2,
            "login_-101" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_101,
            "login_-102" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_102,
            "login_-103" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_103,
            "login_-104" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_104,
            "login_-105" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_105,
            "login_-106" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_106,
            "login_-107" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_107,
            "login_-108" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_108,
            "login_-109" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_109,
            "login_-110" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_110,
            "login_-111" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_111,
            "login_-112" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_112,
            "login_-113" to ErrorCode.LOGIN_SERVER_ERROR_CODE_MINUS_113,
            "payment_1" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_1,
            "payment_-8" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_8,
            "payment_-70" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_70,
            "payment_-71" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_71,
            "payment_-72" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_72,
            "payment_-73" to ErrorCode.PAYMENT_SERVER_ERROR_CODE_MINUS_73,
        )
    }

    class Factory {
        fun network(): ErrorInfo = ErrorInfo(ErrorCode.NETWORK_ERROR_CODE)

        fun create(code: PassExceptionType, message: String? = null, cause: Throwable? = null): ErrorInfo =
            ErrorInfo.create(code, message, cause)
    }
}

/**
 * Where a failure that the SDK catches and carries on from is written down (the SDK log); the
 * callers also call it ErrorHandler.
 */
object ErrorLogger {
    fun log(throwable: Throwable) =
        SdkLogger.error(SdkLogger.LogType.CORE, throwable.message ?: throwable.toString(), throwable)

    /** Runs the block; a failure is logged and the fallback's value given instead. */
    fun <T> tryRun(block: () -> T, fallback: (Throwable) -> T): T =
        try {
            block()
        } catch (e: Exception) {
            log(e)
            fallback(e)
        }
}

typealias ErrorHandler = ErrorLogger
