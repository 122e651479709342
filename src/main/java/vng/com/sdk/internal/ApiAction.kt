package vng.com.sdk.internal

/** What the payment screen is opened to do (PassSdk puts it under "payment_action"). */
enum class ApiAction {
    PAY,
    CHECK_ITEM_REWARD,
    VERIFY_REWARD,
    GET_PRODUCT_LIST
}
