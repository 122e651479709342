/*
 * Holds the string names used for SDK events, such as login by each method, payment, reward
 * checks, friend and sharing actions, page and support views, translation, ad network start-up,
 * and notification clicks or dismissals. The values are compile-time constants, so Java inlines
 * them into other classes; a changed value takes effect there only after those classes are
 * recompiled.
 */
package vng.com.sdk.internal;

public final class EventNames {
    /**
     * A single instance lets the class be referenced as an object; none of the constants needs it.
     */
    public static final EventNames INSTANCE = new EventNames();
    public static final String SHOW_IN_APP_MESSAGE = "show_in_app_message";
    public static final String PERMISSIONS_RESULT = "permissions_result";
    public static final String LOGIN_SOCIAL = "login_social";
    public static final String PAYMENT = "payment";
    public static final String CHECK_ITEM_REWARD = "check_item_reward";
    public static final String VERIFY_REWARD = "verify_reward";
    public static final String LOGIN_WITH_ZING = "login_with_zing";
    public static final String LOGIN_WITH_APPLE = "login_with_apple";
    public static final String LOGIN_WITH_EMAIL = "login_with_email";
    public static final String LOGIN_WITH_PHONE = "login_with_phone";
    public static final String LOGIN_WITH_GUEST = "login_with_guest";
    public static final String GET_PROFILE = "get_profile";
    public static final String GET_FRIENDS = "get_friends";
    public static final String INVITE_FRIENDS = "invite_friends";
    public static final String SHARE_PHOTO = "share_photo";
    public static final String EVENT_BUTTON = "event_button";
    public static final String SHOW_PAGE = "show_page";
    public static final String EVENT_TRANSLATE = "event_translate";
    public static final String GET_PRODUCT_LIST = "get_product_list";
    public static final String SUPPORT_VIEW = "support_view";
    public static final String AI_HELP = "ai_help";
    public static final String EVENT_LINKING_ACCOUNT = "event_linking_account";
    public static final String INIT_IRON_SOURCE = "init_iron_source";
    public static final String META_AUDIENCE_NETWORK = "meta_audience_network";
    public static final String ACTION_NOTIFICATION_CLICKED = "action_notification_clicked";
    public static final String ACTION_NOTIFICATION_DISMISSED = "action_notification_dismissed";

    /**
     * Private, so INSTANCE is the only object of this class.
     */
    private EventNames() {
    }
}
