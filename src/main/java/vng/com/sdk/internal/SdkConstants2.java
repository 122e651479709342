/*
 * Shared pool of string constants used as keys, names and fixed text. Every member is a public
 * static final String except INSTANCE, and the private constructor stops other code from creating
 * objects. Several constants share or nearly share text, so code comparing them must respect exact
 * spelling and case.
 */
package vng.com.sdk.internal;

public final class SdkConstants2 {

    /**
     * Eager singleton; all fields are static, so reading through this object gives the same values
     * as reading the class directly.
     */
    public static final SdkConstants2 INSTANCE = new SdkConstants2();

    /**
     * Using for APP language
     */

    public static final String LOCALE_SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";
    /**
     * Using for Data store
     */
    public static final String USING_DATA_STORE = "using_data_store";
    /**
     * Differs from USING_DATA_STORE only by the _no_backup ending, so the two are separate keys.
     */
    public static final String USING_DATA_STORE_NO_BACKUP = "using_data_store_no_backup";
    /**
     * using for data migrate.
     */
    public static final String PASS_LOG_REQUESTS = "PASS_LOG_REQUESTS";
    /**
     * Shares the _log_migrated ending with P13_LOG_MIGRATED; the two keys differ only in their
     * lowercase prefix.
     */
    public static final String PASS_LOG_MIGRATED = "pass_log_migrated";
    public static final String PASS_EXTEND_LOCAL_PUSH_TIME = "pass_extendLocalPushTime";
    /**
     * Starts with the exact text of P13_PREFIX, so a startsWith(P13_PREFIX) check returns true for
     * this key.
     */
    public static final String P13_REQUESTS = "P13_REQUESTS";
    /**
     * Written in lowercase, so a case-sensitive startsWith(P13_PREFIX) check returns false for
     * this key even though it reads alike.
     */
    public static final String P13_LOG_MIGRATED = "p13_log_migrated";
    public static final String EXT_INFO = "extInfo";
    public static final String CLIENT_VERSION = "clientVersion";
    /**
     * deviceID, sessionID, appID and userID all end in upper-case ID; lookups by these strings are
     * case-sensitive, so deviceId would not match.
     */
    public static final String DEVICE_ID = "deviceID";
    public static final String SESSION_ID = "sessionID";
    /**
     * Distinct from APP_ID_PARAM, whose value is app_id; reading with one key does not find a
     * value stored under the other.
     */
    public static final String APP_ID = "appID";
    public static final String USER_ID = "userID";

    public static final String CUSTOM_DATA = "customData";
    public static final String RECEIPT = "receipt";
    public static final String RECEIPT_SIGN = "receiptSign";
    /**
     * Single-letter value, like U; changing either one renames that key at every use.
     */
    public static final String P = "p";
    public static final String CLIENT_ID = "clientID";
    /**
     * Holds secureSessionID in camel case, while SECURE_SESSION_ID_CONST holds SECURESESSIONID;
     * equals treats them as different strings.
     */
    public static final String SECURE_SESSION_ID = "secureSessionID";
    public static final String USER_GAME_KEY = "USER_GAME_KEY";
    public static final String VER = "ver";
    public static final String SECURE_SESSION_ID_CONST = "SECURESESSIONID";
    /**
     * Equals the value of GG_SIGNIN_CLIENT_TOKEN_KEY followed by a space and incorrect, so the
     * message names the exact key that was rejected.
     */
    public static final String CLIENT_TOKEN_INCORRECT_MESSAGE = "vn.com.quadeno.gg.ggsigninsdk.clientToken incorrect";
    /**
     * Built the same way, from the text of GG_SIGNIN_APP_ID_KEY plus a space and incorrect; edit
     * the key and the message together to keep them in step.
     */
    public static final String APP_ID_INCORRECT_MESSAGE = "vn.com.quadeno.gg.ggsigninsdk.appId incorrect";
    public static final String GG_SIGNIN_APP_ID_KEY = "vn.com.quadeno.gg.ggsigninsdk.appId";
    public static final String GG_SIGNIN_CLIENT_TOKEN_KEY = "vn.com.quadeno.gg.ggsigninsdk.clientToken";
    /**
     * Separate from LAST_LOGIN_TYPE, whose value is lastLoginType; despite the similar names, the
     * two never address the same entry.
     */
    public static final String THE_LATEST_LOGIN_TYPE = "THE_LASTEST_LOGIN_TYPE";
    public static final String IS_CALL_FROM_INIT_SECURE_ACCOUNT = "is_call_from_init_secure_account";
    public static final String USER_TAG = "userTag";
    public static final String PRODUCT_ID = "productID";
    public static final String ITEM_ID = "item_id";
    public static final String PURCHASE_TOKEN = "purchaseToken";
    public static final String APP_TRANS_ID = "appTransID";
    public static final String PROVIDER_ID = "providerID";
    public static final String PMC_ID = "pmcID";
    public static final String PAYMENT_GATEWAY_ID = "paymentGatewayID";
    public static final String PAYMENT_PARTNER_ID = "paymentPartnerID";
    public static final String EMBED_DATA = "embedData";
    public static final String RESPONSE_IP = "RESPONSEIP";
    public static final String LAST_LOGIN_TYPE = "lastLoginType";
    public static final String CHECKBOX = "checkbox";
    public static final String EMPTY_ACTION = "empty_action";
    /**
     * Capitalised Email, unlike EMAIL's email; the strings are not equal, so they name different
     * keys.
     */
    public static final String EMAIL_ADDRESS = "Email";
    public static final String PASSWORD = "password";
    public static final String INPUT_NAME = "input_name";
    public static final String DESC = "desc";
    public static final String MTO_LATEST_VERSION = "mto_latest_version";
    public static final String USERNAME = "username";
    public static final String CURRENCY = "currency";
    public static final String AMOUNT = "amount";
    public static final String MESSAGE = "message";
    public static final String URL = "url";
    public static final String GAID = "GAID";
    public static final String REQUEST_KEY = "request_key";
    /**
     * Holds the same text as URL, so the two constants address the same map entry and can be used
     * interchangeably.
     */
    public static final String REQUEST_URL = "url";
    public static final String APP_ZALO_SDK_OAUTH_CODE_CHANNEL = "APP_ZALO_SDK_OAUTH_CODE_CHANNEL";
    public static final String APP_OAUTH_CODE_CHALLENGE = "APP_OAUTH_CODE_CHALLENGE";
    public static final String APP_OAUTH_CODE_VERIFIER = "APP_OAUTH_CODE_VERIFIER";
    public static final String INSTALLATION = "installation";
    public static final String SDK_LOGS = "sdk_logs";
    /**
     * GAME_DENIED_PERMISSIONS puts GAME_ in front of this value, which keeps the two under
     * separate keys.
     */
    public static final String DENIED_PERMISSIONS = "DENIED_PERMISSIONS";
    public static final String GAME_DENIED_PERMISSIONS = "GAME_DENIED_PERMISSIONS";
    public static final String SMALL_ICON = "small_icon";
    public static final String LARGE_ICON = "large_icon";
    public static final String EVENT_NOTIFICATION = "notification";
    public static final String LOCAL_PUSH = "local_push";
    public static final String DEFAULT = "default";
    public static final String SUCCESS = "success";
    public static final String UID = "uid";
    public static final String IS_BACK = "is_back";

    /**
     * PING_RESULT, PING_TIME and PING_HOST share the ping_ prefix, so these keys sit next to each
     * other when sorted.
     */
    public static final String PING_RESULT = "ping_result";
    public static final String PING_TIME = "ping_time";
    public static final String PING_HOST = "ping_host";
    public static final String BOOTSTRAP = "BOOTSTRAP";
    public static final String PAY_3 = "pay_3";
    public static final String GTSDK_TAG = "GTSDK";
    /**
     * Lowercase charset name; Java charset lookup ignores case, so this resolves to the same
     * charset as UTF-8.
     */
    public static final String UTF8_CHARSET = "utf-8";
    public static final String TIMESTAMP = "timestamp";

    /**
     * Each placeholder includes its square brackets, so replacing the token also removes the
     * brackets; for example, replacing [lang] with en in a/[lang]/b gives a/en/b.
     */
    public final static String GAMEID_PLACEHOLDER = "[game_id]";
    public final static String TEXT_PLACEHOLDER = "[text]";
    public final static String LANG_PLACEHOLDER = "[lang]";
    public final static String SIG_PLACEHOLDER = "[sig]";
    public final static String TIMESTAMP_PLACEHOLDER = "[timestamp]";

    public final static String USER_UPDATE = "user_update";

    public final static String ZING_USER_NAME = "ZingUserName";

    //    FireBase
    public static final String FIREBASE_APP_INSTANCE_ID = "FirebaseAppInstanceId";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    //    login type
    public static final String LOGIN_TYPE_NAME = "loginTypeName";

    public static final String TOKEN = "token";

    /**
     * Each suffix begins with a dot so it can be appended to a base name; for example, name +
     * IS_PROTECTED_SUFFIX gives name.IS_PROTECTED.
     */
    public static final String IS_PROTECTED_SUFFIX = ".IS_PROTECTED";
    public static final String BUNDLE_SUFFIX = ".338273";
    public static final String GAMEID_BASE64_BYTE_SUFFIX = ".315f915464392a8c35b8a59b84166667";
    public static final String TYPE = "type";

    //File log name
    public final static String SDK_LOG_FILE = "vng.sdk.log";
    /**
     * Begins with the full text of SDK_LOG_FILE followed by .secret, so a startsWith(SDK_LOG_FILE)
     * test is true for both names.
     */
    public final static String SDK_LOG_SECRET = "vng.sdk.log.secret";

    public static final String RETYPE_PASSWORD = "retypePassword";

    public static final String NOTIFICATION_DATA = "notification_data";
    public static final String NOTIFICATION_EVENT_TYPE = "notification_event_type";
    public static final String TIMER = "timer";
    public static final String EMAIL = "email";
    public static final String COUNTER = "counter";
    /**
     * Begins with COUNTER's text plus an underscore, so a prefix check on counter also matches
     * this key.
     */
    public static final String COUNTER_GUEST_LOGIN = "counter_guest_login";

    public static final String KEY_IS_SECURE_ACCOUNT = "KEY_IS_SECURE_ACCOUNT";

    /**
     * Camel-case field name whose value is exactly its name, BackgroundChannel, with no change of
     * case.
     */
    public static final String BackgroundChannel = "BackgroundChannel";

    public static final String NETWORK = "network";

    public static final String COUNTRY = "country";
    public static final String SOURCE = "source";

    public static final String ID = "id";
    public static final String TITLE = "title";
    public static final String CONTENT = "content";

    public static final String CUSTOM_DATE = "customDate";


    public static final String CODE = "code";

    public static final String ORIENTATION_MODE = "orientation_mode";
    public static final String OBJECT_PATH = "object_path";
    public static final String RESULT_PATH = "result_path";

    public static final String IS_ALLOW_BACK_BUTTON = "is_allow_back_button";

    public static final String ANDROID_PLATFORM = "Android";
    /**
     * Android and android differ only in case: equals treats them as different, while
     * equalsIgnoreCase treats them as the same.
     */
    public static final String ANDROID_LOWER = "android";

    public static final String GAME_VERSION = "game_version";
    public static final String SDK_VERSION = "sdk_version";
    public static final String VERSION = "version";
    public static final String GOOGLE_IAP_SERVICE = "GoogleIAPService";

    public final static String TRANSLATE = "Translate";

    public static final String LOCAL_PUSH_CONTENT = "local_push_content";
    public static final String SECURE_CHANNELS = "secure_channels";
    public static final String SKIP_DEAR_GAMER = "vng.sdk.SkipDearGamer";
    public static final String IS_SUCCESS = "is_success";
    public final static String CATEGORY = "category";

    public static final String TRANS_ID = "transID";
    public static final String PACKAGE = "package";
    public static final String PACKAGE_ID = "packageID";

    /**
     * PACKAGE_ID uses camel case (packageID) while this uses snake case (package_name); keep each
     * spelling exactly as written.
     */
    public static final String PACKAGE_NAME = "package_name";

    public static final String MIGRATE_WORK_MANAGER = "MIGRATE_WORK_MANAGER";

    public static final String IRONSOURCE_LEVEL_PLAY_REWARDED_VIDEO_LISTENER = "ironSourceLevelPlayRewardedVideoListener";
    /**
     * Despite the lowercase name it is still a static final constant, read as SdkConstants2.data.
     */
    public final static String data = "data";
    public static final String LOGIN_MODE = "login_mode";

    /**
     * Distinct from OS, which holds just os; the two values never match each other.
     */
    public static final String DEVICE_OS = "device_os";

    public static final String USER_LANGUAGE = "USER_LANGUAGE";
    public static final String OS = "os";


    public static final String TS = "ts";
    public static final String ORDER_ID = "order_id";

    public static final String SEND_LOG_OPEN_APP = "sendLogOpenApp";

    public static final String SOCIAL_TYPE = "social_type";

    public static final String CHECK_GAME_REQUEST_PERMISSION = "check_game_request_permission";
    public static final String IS_GAME_REQUEST_ASK_ONE_TIME_PERMISSION = "is_game_request_ask_one_time_permission";


    public static final String IN_APP_MESSAGE_DATA = "in_app_message_data";
    public static final String BUTTONS = "buttons";

    public static final String USER_INFO = "user_info";
    public static final String RECOVERY_USER_INFO = "recovery_user_info";
    public static final String SOCIAL_USER_INFO = "social_user_info";

    public static final String USER_PROFILE_LOGIN_TYPE = "userProfileLoginType";
    public static final String USER_PROFILE_TIMESTAMP = "userProfileTimestamp";
    public static final String USER_PROFILE_SIG = "userProfileSig";
    public static final String CRASH_MESSAGE = "CRASH_MESSAGE";

    public static final String GT_VERIFY_RECEIPT = "gtVerifyReceipt";
    public static final String GT_PENDING_RECEIPT = "gtPendingReceipt";

    public static final String IS_SHOW_PROTECT_USER = "is_show_protect_user";
    public static final String GT_VERIFY_DATA = "gtverifydata";

    public static final String REGISTRATION = "registration";
    public static final String REWARD_INFO = "reward_info";

    public static final String ERROR_MESSAGE = "error_message";
    public static final String ITEMS_PRODUCT_LIST = "items_product_list";
    public static final String PERMISSIONS = "permissions";
    public static final String ROLE_ID = "roleid";

    public static final String PER_CHANNEL_NAME = "APP_LOGIN_CHANNEL_NAME";
    public static final String IMG = "img";

    public static final String ZALO_ACCESS_TOKEN = "ZALO_ACCESS_TOKEN";
    public static final String FCM_REMOTE_MSG = "fcm.remote.msg";

    public static final String SOCIAL_ACTION = "social_action";

    public static final String LOGINTYPE = "loginType";
    /**
     * Snake case, unlike LOGINTYPE's camel-case loginType; the two are unrelated keys.
     */
    public static final String LOGIN_TYPE_LIST = "login_type_list";
    public static final String REPLY = "reply";

    public static final String AUTHORIZATION = "Authorization";
    public static final String APP_ID_PARAM = "app_id";
    public static final String APP_IS_GUEST_CERT = "APP_IS_GUEST_CERT";
    public static final String SESSION = "session";
    public static final String SPANNABLE_STRING_UTILS = "spannable_string_utils";
    public static final String FRAGMENT_CLASS_NAME = "fragment_class_name";
    public static final String FRAGMENT_ARGUMENTS = "fragment_arguments";
    public static final String PAYMENT_ACTION = "payment_action";
    public static final String PAYMENT_INFO = "payment_info";
    public static final String SOCIAL_ID = "socialID";
    public static final String CLIENT_KEY = "clientKey";
    public static final String SOUND = "sound";
    public static final String SIG = "sig";
    public static final String SERVER_ID = "serverID";
    public static final String GAME_ID = "gameID";
    public static final String OAUTH_CODE = "oauthCode";
    /**
     * Upper-case two-letter value; a comparison against a lowercase vn fails unless case is
     * ignored.
     */
    public static final String COUNTRY_VN = "VN";
    public static final String FILTER_IP_BEFORE_LOGIN_FAILED = "FILTER_IP_BEFORE_LOGIN_FAILED";
    /**
     * Differs from ROLE_ID (roleid) only in the case of ID, so a case-sensitive map keeps two
     * separate entries.
     */
    public static final String ROLE_ID_KEY = "roleID";
    public static final String LANG = "lang";
    public static final String ROLE_NAME = "roleName";
    public static final String ADD_INFO = "addInfo";
    public static final String P13_PREFIX = "P13_";
    public static final String COUNTRY_LOGIN = "country_login";
    public static final String U = "u";
    public static final String ORDER_NUMBER = "orderNumber";
    /**
     * Ends with is_back, the value of IS_BACK, so a suffix check on IS_BACK matches both keys.
     */
    public static final String SHOW_USER_NOTIFICATION_IS_BACK = "show_user_notification_is_back";

    /**
     * Blocks construction from outside, leaving INSTANCE as the only object this class creates.
     */
    private SdkConstants2() {
    }
}
