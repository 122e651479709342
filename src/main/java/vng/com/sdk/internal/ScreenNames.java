/*
 * Holds string names for screens and navigation targets, such as protect, register, update,
 * recovery, support and forgot-password.
 */
package vng.com.sdk.internal;

public final class ScreenNames {
    public static final ScreenNames INSTANCE = new ScreenNames();
    public static final String OPEN_PROTECT_USER = "open_protect_user";
    public static final String OPEN_WEB_VIEW = "open_web_view";
    public static final String OPEN_EMAIL_REGISTER = "open_email_register";
    public static final String OPEN_UPDATE_USER = "open_update_user";
    public static final String RECOVERY_USER = "recovery_user";
    public static final String SECURE_ACCOUNT_TO_SECURE_COMPONENT = "secure_account_to_secure_component";
    public static final String LOGIN_TO_SECURE_ACCOUNT = "login_to_secure_account";
    public static final String OPEN_SUPPORT = "open_support";
    /**
     * Same value as LOGIN_TO_SECURE_ACCOUNT, so once the two are passed as strings, nothing can
     * tell them apart.
     */
    public static final String LOGIN_TO_SECURE_ACCOUNT_ALT = "login_to_secure_account";
    public static final String OPEN_FORGOT_PASS = "open_forgot_pass";

    private ScreenNames() {
    }
}
