/*
 * Catalogue of SDK error outcomes. Each constant pairs a numeric code with a string resource for
 * its user message and a retryable flag. Codes fall in groups: 9000 to 9015, 7000 to 7021, 8000 to
 * 8018, and 6000 plus 6002 to 6006. NOCODE sits at -1 and PAYMENT_SERVER_ERROR_CODE_1 at 1,
 * outside these groups.
 */
package vng.com.sdk.internal

import androidx.annotation.StringRes
import vng.com.sdk.R

/**
 * Every constant passes code and messageRes explicitly, so their -1 defaults are never used.
 * retryable defaults to false and is set true for exactly two constants.
 */
enum class ErrorCode(val code: Int = -1, @StringRes val messageRes: Int = -1, val retryable: Boolean = false) {
    NOCODE(-1, R.string.empty_msg),
    UNKNOWN(9000, R.string.something_went_wrong),
    NETWORK_ERROR_CODE(9001, R.string.networkErrorMessage),
    WRONG_DATA_CODE(9002, R.string.dataErrorMessage),
    /**
     * USER_CANCEL also uses 7002 with the same message, so a code value alone does not single out
     * one constant.
     */
    CANCEL_LOGIN_CODE(7002, R.string.skipLoginMessage),
    WRONG_SIG_APPLE_LOGIN_CODE(9004, R.string.wrong_sig),
    SILENT_GOOGLE_CANCEL_CODE(9005, R.string.cancel),
    /**
     * 9006 and 9007 differ only in code; both show the product-not-found message.
     */
    ITEM_NOT_FOUND_CHECK_ITEM_FROM_STORE_CODE(9006, R.string.productNotFoundMessage),
    ITEM_NOT_FOUND_PURCHASE_ITEM_FROM_STORE_CODE(9007, R.string.productNotFoundMessage),
    ITEM_IS_VERIFYING_CODE(9008, R.string.mess_process_verify_dont_success),
    PAYMENT_CANCEL_CODE(9009, R.string.purcharseCancelMessage),
    NOT_SIGN_IN_GOOGLE_PLAY_CODE(9010, R.string.notSignInGooglePlay),
    NOT_REGISTER_ITEM_CODE(9011, R.string.rewardPackageNotFound),
    HAS_SUBSCRIPTION_CODE(9012, R.string.itemHasSubcription),
    PRODUCT_IS_PENDING_CODE(9013, R.string.productIsPending),
    /**
     * 9014 and 9015 likewise differ only in code and share the purchase_failed message.
     */
    PURCHASE_FAILED_WITH_BILLING_ERROR_CODE(9014, R.string.purchase_failed),
    PURCHASE_FAILED_NOT_CONTAIN_PURCHASE_LIST_CODE(9015, R.string.purchase_failed),
    USER_CANCEL(7002, R.string.skipLoginMessage),
    LOGIN_FAILED(7003, R.string.something_went_wrong),
    INVALID_REQUEST(7005, R.string.something_went_wrong),
    INVALID_CLIENT(7006, R.string.something_went_wrong),
    INVALID_GRANT(7007, R.string.ggidLoginInvalid),
    INVALID_SCOPE(7008, R.string.something_went_wrong),
    UNSUPPORTED_RESPONSE_TYPE(7009, R.string.something_went_wrong),
    UNSUPPORTED_GRANTED_TYPE(7010, R.string.something_went_wrong),
    UNAUTHORIZED_CLIENT(7011, R.string.something_went_wrong),
    UNAUTHORIZED_CODE(7012, R.string.something_went_wrong),
    UNAUTHORIZED_TOKEN(7013, R.string.something_went_wrong),
    /**
     * The expired and inactive token errors, 7014 to 7016, all share the session_expired message.
     */
    EXPIRED_ACCESS_TOKEN(7014, R.string.session_expired),
    EXPIRED_REFRESH_TOKEN(7015, R.string.session_expired),
    INACTIVE_ACCESS_TOKEN(7016, R.string.session_expired),
    ACCESS_DENIED(7017, R.string.something_went_wrong),
    SERVER_ERROR(7018, R.string.something_went_wrong),
    INTERNAL_TOKEN(7019, R.string.something_went_wrong),
    INVALID_USER_CREDENTIALS(7020, R.string.login_failed),
    QUICK_LOGIN_ACCOUNT_BOUND(7021, R.string.your_account_has_been_bound_successfully),
    /**
     * Only this constant and the 7000 one below are retryable; the 8000 login fallback is not.
     */
    UNDEFINE_PAYMENT_ERROR_CODE(6000, R.string.something_went_wrong, retryable = true),
    UNDEFINE_LOGIN_ERROR_CODE_VNG_GAMES(7000, R.string.something_went_wrong, retryable = true),
    UNDEFINE_LOGIN_ERROR_CODE(8000, R.string.something_went_wrong),
    /**
     * The MINUS_n suffixes do not appear in the code values. These run 8001 to 8018 in declaration
     * order, and every one of these login server errors uses the empty_msg resource.
     */
    LOGIN_SERVER_ERROR_CODE_1(8001, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_500(8002, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_404(8003, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_1(8004, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_2(8005, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_101(8006, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_102(8007, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_103(8008, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_104(8009, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_105(8010, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_106(8011, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_107(8012, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_108(8013, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_109(8014, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_110(8015, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_111(8016, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_112(8017, R.string.empty_msg),
    LOGIN_SERVER_ERROR_CODE_MINUS_113(8018, R.string.empty_msg),
    /**
     * Unlike the other payment entries, this one has code 1 rather than a 6000-range value, and
     * 6001 is not assigned to any constant.
     */
    PAYMENT_SERVER_ERROR_CODE_1(1, R.string.empty_msg),
    PAYMENT_SERVER_ERROR_CODE_MINUS_8(6002, R.string.empty_msg),
    PAYMENT_SERVER_ERROR_CODE_MINUS_70(6003, R.string.empty_msg),
    PAYMENT_SERVER_ERROR_CODE_MINUS_71(6004, R.string.empty_msg),
    PAYMENT_SERVER_ERROR_CODE_MINUS_72(6005, R.string.empty_msg),
    PAYMENT_SERVER_ERROR_CODE_MINUS_73(6006, R.string.empty_msg),
}
