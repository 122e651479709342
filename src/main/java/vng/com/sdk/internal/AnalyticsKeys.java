/*
 * Declares string constants used as keys, event names and labels, and has no behaviour of its own.
 * Each value is the exact text a caller gets, so the constant chosen fixes the key. Many concepts
 * exist in several spellings (snake_case, camelCase, PascalCase and a vng_ge_ prefixed form), and
 * each spelling is its own string.
 */
package vng.com.sdk.internal;

public final class AnalyticsKeys {
   /**
    * package_name and the later package are different keys, so pick a constant by the value
    * needed, not by its name.
    */
   public static final String PACKAGE_NAME = "package_name";
   /**
    * Each vng_ge_ constant is a separate key from its unprefixed stem, for example vng_ge_user_id
    * beside user_id; they are simply different strings.
    */
   public static final String VNG_GE_USER_TYPE = "vng_ge_user_type";
   public static final String TIMESTAMP = "timestamp";
   public static final String FRB_INSTALLATION_ID = "frb_installation_id";
   public static final String IID = "iid";
   public static final String FRB_APP_INSTANCE_ID = "frb_app_instance_id";
   public static final String DEVICE_ID = "device_id";
   public static final String VNG_GE_FIREBASE_ID = "vng_ge_firebase_id";
   /**
    * appFlyer_id, af_id, AppsflyerID and vng_ge_AppsflyerID are four different strings. A lookup
    * must use the same constant that wrote the value.
    */
   public static final String APP_FLYER_ID = "appFlyer_id";
   public static final String FB_FACEBOOK_ID = "fb_facebook_id";
   public static final String DEVICE_INFO = "device_info";
   public static final String FB_PRICE = "fb_price";
   public static final String REFERRER = "referrer";
   /**
    * Each EVENT_ constant holds a camelCase name paired with an unprefixed snake_case twin next to
    * it: joinGroup with join_group, tutorialBegin with tutorial_begin, and so on through
    * spendVirtualCurrency.
    */
   public static final String EVENT_JOIN_GROUP = "joinGroup";
   public static final String CHANNEL = "channel";
   public static final String JOIN_GROUP = "join_group";
   public static final String LANG = "lang";
   public static final String LOGIN = "login";
   public static final String BUILD_VERSION = "buildVersion";
   public static final String LOGIN_CHANNEL = "login_channel";
   public static final String ACTION = "action";
   public static final String EVENT_TUTORIAL_BEGIN = "tutorialBegin";
   public static final String ACTIVE = "active";
   public static final String TUTORIAL_BEGIN = "tutorial_begin";
   public static final String FB_ACCESS_TOKEN_FOR_BUSINESS = "fbAccessTokenForBussiness";
   public static final String EVENT_TUTORIAL_COMPLETE = "tutorialComplete";
   public static final String FB_EMAIL = "fbEmail";
   public static final String TUTORIAL_COMPLETE = "tutorial_complete";
   public static final String OAUTHEN = "oauthen";
   public static final String EVENT_LEVEL_UP = "levelUp";
   public static final String ANDROID = "android";
   public static final String LEVEL_UP = "level_up";
   /**
    * sdk_errorCode and sdk_errorMessage mix an underscore with camelCase in one value; error_code
    * and error_message further down are separate keys.
    */
   public static final String SDK_ERROR_CODE = "sdk_errorCode";
   public static final String EVENT_EARN_VIRTUAL_CURRENCY = "earnVirtualCurrency";
   public static final String SDK_ERROR_MESSAGE = "sdk_errorMessage";
   public static final String EARN_VIRTUAL_CURRENCY = "earn_virtual_currency";
   /**
    * EventTime, GameID, Platform, OsVersion, DeviceModel, IPClient and NetworkType are PascalCase,
    * and each has a vng_ge_ counterpart such as vng_ge_EventTime.
    */
   public static final String EVENT_TIME = "EventTime";
   public static final String EVENT_SPEND_VIRTUAL_CURRENCY = "spendVirtualCurrency";
   /**
    * GameID, gameID and game_id differ only in case or separator. GAME_ID and PARAM_GAME_ID both
    * hold game_id, so code using either produces the same key.
    */
   public static final String GAME_ID_PASCAL = "GameID";
   public static final String SPEND_VIRTUAL_CURRENCY = "spend_virtual_currency";
   public static final String GAME_ID_CAMEL = "gameID";
   public static final String GAME_ROLE_ID = "game_role_id";
   public static final String GAME_ID = "game_id";
   public static final String GAME_SERVER_ID = "game_server_id";
   public static final String PLATFORM_PASCAL = "Platform";
   public static final String TRANSLATE_LANGUAGE = "TranslateLanguage";
   public static final String PLATFORM = "platform";
   public static final String TRANSLATE_TYPE = "TranslateType";
   /**
    * ANDROID_PASCAL and ANDROID differ only in case, so Android and android are distinct strings.
    */
   public static final String ANDROID_PASCAL = "Android";
   public static final String PARAM_GAME_ID = "game_id";
   public static final String OS_VERSION = "OsVersion";
   public static final String FIREBASE_ID = "firebase_id";
   public static final String DEVICE_MODEL_PASCAL = "DeviceModel";
   public static final String AF_ID = "af_id";
   public static final String EVENT_TYPE = "EventType";
   /**
    * deviceModel and DeviceModel are two constants whose values differ only in the first letter.
    */
   public static final String DEVICE_MODEL = "deviceModel";
   /**
    * User ids appear as user_id, userID, gt_user_id, social_user_id and vng_ge_user_id, each a
    * separate string.
    */
   public static final String USER_ID = "user_id";
   public static final String FIRST_INSTALL_TIME = "firstInstallTime";
   public static final String IP_CLIENT = "IPClient";
   public static final String SOCIAL_USER_ID = "social_user_id";
   public static final String PACKAGE = "package";
   public static final String NETWORK_TYPE = "NetworkType";
   public static final String ERROR_MESSAGE = "error_message";
   public static final String USER_ID_CAMEL = "userID";
   public static final String APPSFLYER_ID = "AppsflyerID";
   public static final String ERROR_CODE = "error_code";
   /**
    * idfv and IDFV, like idfa and IDFA, differ only in case. String equals and hashCode are
    * case-sensitive, so each pair names two keys.
    */
   public static final String IDFV = "idfv";
   public static final String GT_USER_ID = "gt_user_id";
   public static final String SESSION_ID = "session_id";
   public static final String IDFV_UPPER = "IDFV";
   public static final String GT_USER_TYPE = "gt_user_type";
   public static final String USER_LOGIN_CHANNEL = "user_login_channel";
   public static final String IDFA = "idfa";
   public static final String VNG_GE_FACEBOOK_ID = "vng_ge_facebook_id";
   public static final String LOGIN_METHOD = "login_method";
   public static final String IDFA_UPPER = "IDFA";
   public static final String VNG_GE_EVENT_TIME = "vng_ge_EventTime";
   public static final String FREE_RAM_SIZE = "free_ram_size";
   public static final String COUNTRY_CODE = "country_code";
   public static final String VNG_GE_GAME_ID = "vng_ge_GameID";
   public static final String FREE_DISK_SIZE = "free_disk_size";
   public static final String COUNTRY_LOGIN = "country_login";
   public static final String VNG_GE_PLATFORM = "vng_ge_Platform";
   /**
    * Title-case values such as Name, Email, Identity, Amount, Currency and Item ID, some
    * containing spaces, are separate from the snake_case amount, currency and item_id keys. Values
    * with spaces must be used exactly as written.
    */
   public static final String NAME = "Name";
   public static final String COUNTRY = "country";
   public static final String VNG_GE_OS_VERSION = "vng_ge_OsVersion";
   public static final String IDENTITY = "Identity";
   public static final String DEVICE_TOKEN = "device_token";
   public static final String VNG_GE_DEVICE_MODEL = "vng_ge_DeviceModel";
   public static final String EMAIL = "Email";
   public static final String OS = "os";
   public static final String VNG_GE_IP_CLIENT = "vng_ge_IPClient";
   public static final String AMOUNT_LABEL = "Amount";
   public static final String DEVICE = "device";
   public static final String VNG_GE_NETWORK_TYPE = "vng_ge_NetworkType";
   public static final String PAYMENT_MODE_LABEL = "Payment mode";
   public static final String RUID = "ruid";
   public static final String VNG_GE_ADVERTISING_ID = "vng_ge_Advertising_ID";
   public static final String PLAYSTORE = "Playstore";
   public static final String TYPE = "type";
   public static final String VNG_GE_APPSFLYER_ID = "vng_ge_AppsflyerID";
   public static final String CHARGED_ID = "Charged ID";
   public static final String STATUS = "status";
   public static final String VNG_GE_GAME_VERSION = "vng_ge_game_version";
   public static final String ITEM_ID_LABEL = "Item ID";
   public static final String REMOTE = "remote";
   public static final String VNG_GE_SDK_VERSION = "vng_ge_sdk_version";
   public static final String CURRENCY_LABEL = "Currency";
   /**
    * Advertising_ID, advertising_id and vng_ge_Advertising_ID are three spellings, and string
    * equality needs the exact one.
    */
   public static final String ADVERTISING_ID = "advertising_id";
   public static final String VNG_GE_DEVICE_TOKEN = "vng_ge_device_token";
   public static final String PAYMENT_MODE = "payment_mode";
   public static final String ADVERTISING_ID_PASCAL = "Advertising_ID";
   public static final String VNG_GE_IDFV = "vng_ge_IDFV";
   public static final String ORDER_ID = "order_id";
   public static final String SDK_VERSION = "sdk_version";
   public static final String VNG_GE_IDFA = "vng_ge_IDFA";
   public static final String ITEM_ID = "item_id";
   public static final String DEVICE_OS = "device_os";
   public static final String VNG_GE_COUNTRY_CODE = "vng_ge_country_code";
   public static final String AMOUNT = "amount";
   public static final String GAME_VERSION = "game_version";
   public static final String VNG_GE_COUNTRY_LOGIN = "vng_ge_country_login";
   public static final String CURRENCY = "currency";
   public static final String AF_VERSION = "af_version";
   public static final String VNG_GE_COUNTRY = "vng_ge_country";
   public static final String RESOLUTION = "resolution";
   public static final String VNG_GE_USER_ID = "vng_ge_user_id";
   /**
    * The only instance: with the private constructor below no other can be made, though every
    * field is static and needs no instance.
    */
   public static final AnalyticsKeys INSTANCE = new AnalyticsKeys();

   private AnalyticsKeys() {
   }
}
