/*
 * Maps integer codes to account screens, with NONE standing for -1.
 */
package vng.com.sdk.internal.core.ui.views

enum class AccountScreen(val value: Int) {
    NONE(-1), LOGIN(0), MANAGE_ACCOUNT(1), DIALOG(2), SWITCH_GUEST_ACCOUNT(3), SWITCH_OTHER_ACCOUNT(4), PROFILE(5), DIALOG_ACCOUNT(6);

    companion object {
        /**
         * Any code that matches no entry falls back to NONE.
         */
        fun fromValue(value: Int): AccountScreen =
            entries.find { it.value == value } ?: NONE
    }
}
