/*
 * Holds the fixed label values for tracking, grouped into nested enums that each carry a label
 * string. Callers use the label, not the constant name. Every enum except Event also exposes a
 * groupName constant in its companion, which names the category its labels belong to.
 */
package vng.com.sdk.internal

class SdkTrackingConstants {

    enum class Event(val label: String) {
        SDK_LOGIN_FORM_SHOWN("01.010.000"),
        SDK_CLICK_LANGUAGE_BTN("01.010.001"),
        SDK_CLICK_SUPPORT_BTN("01.010.002"),
        SDK_CLICK_GGID_LOGIN_BTN("01.010.003"),
        SDK_CLICK_ZING_LOGIN_BTN("01.010.004"),
        SDK_CLICK_FB_LOGIN_BTN("01.010.005"),
        SDK_CLICK_GOOGLE_LOGIN_BTN("01.010.006"),
        SDK_CLICK_APPLE_LOGIN_BTN("01.010.007"),
        SDK_CLICK_GUEST_LOGIN_BTN("01.010.008"),
        SDK_AUTH_RECEIVE_SUCCESS("01.011.000.01"),
        SDK_AUTH_RECEIVE_FAILURE("01.011.000.02"),

        SDK_INSTALL("install"),
        SDK_API_DETECT_COUNTRY("detect_country"),
        SDK_API_GET_BOOTSTRAP("bootstrap"),
        /**
         * Unlike their neighbours, these three labels repeat the constant name in upper case.
         */
        SDK_DIFF_LANGUAGE("SDK_DIFF_LANGUAGE"),
        SDK_CLICK_LOGIN_SUPPORT("SDK_CLICK_LOGIN_SUPPORT"),
        SDK_CLICK_LOGIN_LANGUAGE("SDK_CLICK_LOGIN_LANGUAGE"),
        SDK_LOGIN_FLOW("login_flow"),
        SDK_SHOW_LOGIN_FORM("show_login_form"),

        SDK_CDN_DOWNLOAD_START("cdn_download_start"),
        SDK_CDN_DOWNLOAD_COMPLETE("cdn_download_complete"),
        SDK_RESOURCE_EXTRACT_START("resource_extract_start"),
        SDK_RESOURCE_EXTRACT_COMPLETE("resource_extract_complete"),

        SDK_ACTIVE("app_active"),
        SDK_INACTIVE("app_inactive"),

        SDK_TD_PURCHASE("td_purchase"),
        SDK_REGISTRATION("registration"),
        SDK_REQUEST_INFO("request_info"),

        SDK_QUICK_SELECTION_SCREEN("quick_selection_screen"),
        SDK_CHANNEL_SELECTION_SCREEN("channel_selection_screen"),
        SDK_QUICK_ACCOUNT("quick_account"),
        SDK_QUICK_GUEST("quick_guest"),
    }

    /**
     * This enum and the four after it each pair their labels with a groupName, here "status".
     */
    enum class Status2(val label: String) {
        SUCCESS("Success"),
        FAILED("Failed"),
        CANCELED("Canceled");

        companion object {
            const val groupName = "status"
        }
    }

    enum class Flow2(val label: String) {
        CREATE_USER("CreateUser"),
        UPDATE_USER("UpdateUser");

        companion object {
            const val groupName = "flow"
        }
    }

    enum class Action(val label: String) {
        START("Start"),
        END("End"),
        CANCEL("Cancel");

        companion object {
            const val groupName = "action"
        }
    }

    /**
     * Labels are digit strings, so LOCAL is written as "0". The groupName is "remote" rather than
     * a word matching the enum's name.
     */
    enum class DataSource(val label: String) {
        LOCAL("0"),
        SERVER("1"),
        SERVER_CACHE("2");

        companion object {
            const val groupName = "remote"
        }
    }

    /**
     * Several labels differ from their constant names. START_PLATFORM and END_PLATFORM carry
     * Start_VGA and End_VGA, and P13_AGREE and P13_DENY carry D13_Agree and D13_Deny, so matching
     * a logged value must use the label.
     */
    enum class Step(val label: String) {
        SHOW_VIEW("Show_View"),
        CLICK("Click"),
        START_3RD("Start_3rd"),
        END_3RD("End_3rd"),
        START_PLATFORM("Start_VGA"),
        END_PLATFORM("End_VGA"),
        P13_AGREE("D13_Agree"),
        P13_DENY("D13_Deny"),

        /**
         * These labels pair start and end steps for the registration and forgot flows on one
         * screen.
         */
        ZINGID_SCREEN("ZingID_Screen"),
        ZINGID_START_REG("ZingID_Start_Reg"),
        ZINGID_END_REG("ZingID_End_Reg"),
        ZINGID_START_FORGOT("ZingID_Start_Forgot"),
        ZINGID_END_FORGOT("ZingID_End_Forgot");

        companion object {
            const val groupName = "step"
        }
    }
}
