/*
 * Turns game-side happenings into analytics events. It is a Kotlin object whose @JvmStatic methods
 * Java can call as statics. Almost every method builds a fresh HashMap under a fixed event name
 * and hands it to the TrackingManager reached through PassSdk.getInstance().analytics, with the
 * same five tracker entries: APPSFLYER, FACEBOOK, FIREBASE, CLEVERTAP and THINKING_DATA.
 * Caller-supplied extraData is passed through GsonUtils.toJson into a single extra_data entry. The
 * download, extraction and login-form events also sample RAM through ActivityManager and
 * external-storage space through StatFs, in whole mebibytes. miscConfigAnalytics and miscAdRevenue
 * go to PASS instead, and sendCustomEvent can dispatch raw JSON. The private TrackingManager
 * extensions at the end set shouldAddDefaultParams.
 */
package vng.com.sdk

import android.app.ActivityManager
import android.content.Context
import android.os.Environment
import android.os.StatFs
import java.util.Currency
import kotlin.jvm.JvmStatic
import vng.com.sdk.core.data.models.TrackingType
import vng.com.sdk.core.data.models.VGSDKAnalyticsPlatform
import vng.com.sdk.core.enums.IAPStatus
import vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork
import vng.com.sdk.internal.ClassChecker
import vng.com.sdk.internal.LoginType
import vng.com.sdk.internal.MemoryInfoHelper
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.TrackingManager
import vng.com.sdk.internal.SdkPathType
import vng.com.sdk.internal.SdkTrackingConstants
import vng.com.sdk.internal.core.helper.gson.GsonUtils
import vng.com.sdk.internal.toJsonObject
import vng.com.sdk.internal.trackEvent

/**
 * The object holds no fields of its own, so each call depends only on its arguments and on
 * whatever state PassSdk and PASS keep; calls do not influence one another through this object.
 */
object VGSDKAnalytics {
    /**
     * True once PassSdk.instanceOrNull holds an instance. The public methods below call
     * PassSdk.getInstance() directly and do not consult this check first.
     */
    private fun isInitSDK() = PassSdk.instanceOrNull != null

    /**
     * Sends buy_vip_reward_level with role, server and item fields. Every value, itemVipLevel and
     * itemPrice included, travels as the caller's String, so no parsing, range check or validation
     * happens in this method.
     */
    @JvmStatic
    fun iapBuyVipRewardLevel(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemVipLevel: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: HashMap<String, Any?>,
    ) {
        // The keys are fixed snake_case names, and extraData is not merged into them. It becomes
        // one extra_data value, so an extraData key such as role_id can never overwrite the roleId
        // argument.
        PassSdk.getInstance().analytics.trackEvent(
            event = "buy_vip_reward_level",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_vip_level" to itemVipLevel,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }


    /**
     * Sends clicktobuy_item_iap with the same six named entries as iapPurchasedItem and
     * iapPurchasedCanceledItem; only the event name separates the three. Renaming a key in one of
     * them leaves the others unchanged.
     */
    @JvmStatic
    fun iapClickToBuyItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: HashMap<String, Any?>,
    ) {
        // The apps array lists five tracker entries, each built with its own prefix string. The
        // same five entries in the same order recur in nearly every method of this object, so
        // changing the tracker set means editing each copy.
        PassSdk.getInstance().analytics.trackEvent(
            event = "clicktobuy_item_iap",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends open_iap_shop with only role_id, server_id and extra_data; no item fields are
     * involved.
     */
    @JvmStatic
    fun iapOpenShop(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        // An empty extraData still produces an extra_data entry, holding whatever GsonUtils.toJson
        // returns for an empty map. The key is therefore present on every call.
        PassSdk.getInstance().analytics.trackEvent(
            event = "open_iap_shop",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends iap_purchased_canceled_item. It is the cancelled counterpart of iapPurchasedItem, with
     * identical keys and values in the same form.
     */
    @JvmStatic
    fun iapPurchasedCanceledItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: HashMap<String, Any?>,
    ) {
        // hashMapOf creates a new HashMap on every call, so two calls, even from different
        // threads, never share or mutate the same parameter map.
        PassSdk.getInstance().analytics.trackEvent(
            event = "iap_purchased_canceled_item",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }



    /**
     * Sends iap_purchased_item as reported by the game. The store-side result with an order id is
     * sent separately as iap_status by the internal iapPurchasedStatusItem.
     */
    @JvmStatic
    fun iapPurchasedItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        extraData: HashMap<String, Any?>,
    ) {
        // itemPrice and itemCurrency are forwarded as the caller's strings. Unlike miscAdRevenue,
        // nothing here builds a number or a java.util.Currency, so an unknown currency code cannot
        // throw in this method.
        PassSdk.getInstance().analytics.trackEvent(
            event = "iap_purchased_item",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends vip_level_up with current_vip_level. Despite the iap prefix it carries no item fields,
     * only the role, the server and the new VIP level.
     */
    @JvmStatic
    fun iapVipLevelUp(roleId: String, serverId: String, currentVipLevel: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "vip_level_up",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "current_vip_level" to currentVipLevel,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }



    /**
     * Sends buy_item, which adds item_quantity to the IAP item fields and matches mdaSpendItem key
     * for key.
     */
    @JvmStatic
    fun mdaBuyItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        itemQuantity: String,
        extraData: HashMap<String, Any?>,
    ) {
        // Eight entries in all: role_id, server_id, four item fields, item_quantity and
        // extra_data. Quantity stays a String, like price.
        PassSdk.getInstance().analytics.trackEvent(
            event = "buy_item",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "item_quantity" to itemQuantity,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends daily_quest with daily_quest_id; the id is an opaque String chosen by the game.
     */
    @JvmStatic
    fun mdaDailyQuest(roleId: String, serverId: String, dailyQuestId: String, extraData: HashMap<String, Any?>) {
        // Apart from the event name and the one id key, this map and tracker list match those of
        // mdaMainQuest and mdaGrantDailyReward.
        PassSdk.getInstance().analytics.trackEvent(
            event = "daily_quest",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "daily_quest_id" to dailyQuestId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends gacha with gacha_type; the type is a free-form String, not checked against any list.
     */
    @JvmStatic
    fun mdaGacha(roleId: String, serverId: String, gachaType: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "gacha",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "gacha_type" to gachaType,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends grant_daily_reward keyed by daily_reward_id alongside the role and server.
     */
    @JvmStatic
    fun mdaGrantDailyReward(roleId: String, serverId: String, dailyRewardId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "grant_daily_reward",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "daily_reward_id" to dailyRewardId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }



    /**
     * Sends level_up with current_level. vip_level_up uses the separate key current_vip_level, so
     * the two level values never collide in one report.
     */
    @JvmStatic
    fun mdaLevelUp(roleId: String, serverId: String, currentLevel: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "level_up",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "current_level" to currentLevel,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends main_quest with main_quest_id, the main-quest counterpart of mdaDailyQuest.
     */
    @JvmStatic
    fun mdaMainQuest(roleId: String, serverId: String, mainQuestId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "main_quest",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "main_quest_id" to mainQuestId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }



    /**
     * Sends spend_item with the same eight entries as mdaBuyItem; only the event name tells buying
     * from spending.
     */
    @JvmStatic
    fun mdaSpendItem(
        roleId: String,
        serverId: String,
        itemId: String,
        itemName: String,
        itemPrice: String,
        itemCurrency: String,
        itemQuantity: String,
        extraData: HashMap<String, Any?>,
    ) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "spend_item",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "item_id" to itemId,
                "item_name" to itemName,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "item_quantity" to itemQuantity,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Stores the current role on PASS instead of sending an event: nothing reaches TrackingManager
     * here. roleId and roleName are handed over by name to PASS.setRole.
     */
    @JvmStatic
    fun miscConfigAnalytics(roleId: String, roleName: String) {
        PASS.setRole(roleID = roleId, roleName = roleName)
    }

    /**
     * Reports ad revenue through PASS.logAdRevenue rather than TrackingManager. When the AppsFlyer
     * ad-revenue class is not on the classpath, the call does nothing and tells the caller
     * nothing.
     */
    @JvmStatic
    fun miscAdRevenue(
        monetizationNetwork: String,
        mediationNetwork: VGSDKAdRevenueMediationNetwork,
        eventRevenue: Double,
        currencyCode: String,
        extraData: Map<String, String>,
    ) {
        // The class check runs first, so in builds without that library neither toMediationNetwork
        // nor the Currency lookup is evaluated.
        if (ClassChecker.isClassAvailable("com.appsflyer.adrevenue.AppsFlyerAdRevenue")) {
            // Currency.getInstance accepts supported ISO 4217 codes such as "USD", and throws
            // IllegalArgumentException for others such as "usd" or "US"; that exception reaches
            // the caller. Note the argument order: the Currency comes before eventRevenue, unlike
            // this method's own parameter order.
            PASS.logAdRevenue(
                monetizationNetwork,
                mediationNetwork.toMediationNetwork(),
                Currency.getInstance(currencyCode),
                eventRevenue,
                extraData,
            )
        }
    }

    /**
     * report user crash failed
     */
    @JvmStatic
    fun miscCrashDetection(parameters: HashMap<String, Any>) {
        // The one public event sent through logEvent, which forwards shouldAddDefaultParams =
        // false. The caller's parameters map goes over as is, with no extra_data nesting.
        PassSdk.getInstance().analytics.logEvent(
            event = "crash_detection",
            map = parameters,
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends an event whose name comes from the caller, to the fixed five trackers. sendCustomEvent
     * differs in that the caller chooses the platforms.
     */
    @JvmStatic
    fun miscCustomEvent(eventName: String, parameters: HashMap<String, Any>) {
        // parameters is passed straight through as the event map, so every caller key lands as a
        // top-level parameter. Its values are non-null by type.
        PassSdk.getInstance().analytics.trackEvent(
            event = eventName,
            map = parameters,
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends customer_support with role and server. Support-button clicks go through the separate
     * internal userClickSupportTracking, which calls trackClickSupport.
     */
    @JvmStatic
    fun miscCustomerSupport(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "customer_support",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends switch_account only. It does not update the role on PASS; that is done by
     * miscConfigAnalytics.
     */
    @JvmStatic
    fun miscSwitchAccount(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "switch_account",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends agree_all_term. extra_data is the only entry, so no role or server id is attached.
     */
    @JvmStatic
    fun nruAgreeAllTerm(extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "agree_all_term",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends create_role_success with role_id, server_id and extra_data.
     */
    @JvmStatic
    fun nruCreateRoleSuccess(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "create_role_success",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends joined_server with server_id but no role_id.
     */
    @JvmStatic
    fun nruJoinedServer(serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "joined_server",
            map = hashMapOf(
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends named_role with server_id only; any role id or name has to travel inside extraData.
     */
    @JvmStatic
    fun nruNamedRole(serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "named_role",
            map = hashMapOf(
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends tutorial_progress_25. The milestone comes from the event name; progress is a free
     * String stored under tutorial_progress and never compared with 25.
     */
    @JvmStatic
    fun nruTutorialProgress25(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "tutorial_progress_25",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "tutorial_progress" to progress,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same keys as nruTutorialProgress25; only the event name, tutorial_progress_50, differs.
     */
    @JvmStatic
    fun nruTutorialProgress50(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "tutorial_progress_50",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "tutorial_progress" to progress,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same keys again, under event name tutorial_progress_75.
     */
    @JvmStatic
    fun nruTutorialProgress75(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "tutorial_progress_75",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "tutorial_progress" to progress,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * The event name breaks the method-name pattern: it is tutorial_finish, not
     * tutorial_progress_finish.
     */
    @JvmStatic
    fun nruTutorialProgressFinish(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "tutorial_finish",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "tutorial_progress" to progress,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends tutorial_start with the same tutorial_progress key as the milestone events.
     */
    @JvmStatic
    fun nruTutorialStart(roleId: String, serverId: String, progress: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "tutorial_start",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "tutorial_progress" to progress,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * extraData is typed Map here, unlike the HashMap of its neighbours, so read-only Kotlin maps
     * are accepted. It is still serialized into extra_data.
     */
    @JvmStatic
    fun regAppOpen(extraData: Map<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "app_open",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends cdn_download_25 with the caller's size string plus four device readings taken at call
     * time, all in whole mebibytes. The same six-entry pattern is copied into eight methods, so a
     * change to metric gathering must be repeated in each.
     */
    @JvmStatic
    fun regCDNDownload25(size: String, extraData: HashMap<String, Any?>) {
        // For disk, StatFs on the external storage path gives block size times available or total
        // blocks, then divides by 1048576. With 4096-byte blocks and 1,000,000 free, that is
        // 4,096,000,000 bytes, reported as 3906.
        PassSdk.getInstance().analytics.trackEvent(
            event = "cdn_download_25",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    // Each RAM key asks ActivityManager on its own, so free_ram_size and
                    // total_ram_size come from two separate memory readings taken a moment apart.
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // availMem in bytes divided by 1048576 (2^20) with Long division, which
                    // truncates. 3,221,225,472 bytes gives 3072, and anything under 1,048,576
                    // bytes gives 0.
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // totalMem is scaled the same way: 6,442,450,944 bytes reports 6144.
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same metrics as regCDNDownload25, under event cdn_download_50.
     */
    @JvmStatic
    fun regCDNDownload50(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "cdn_download_50",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Truncation, not rounding: 1,572,864 bytes, which is 1.5 MiB, is reported as
                    // 1.
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same metrics, event cdn_download_75.
     */
    @JvmStatic
    fun regCDNDownload75(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "cdn_download_75",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same metrics, event cdn_download_finish.
     */
    @JvmStatic
    fun regCDNDownloadFinish(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "cdn_download_finish",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Same metrics, event cdn_download_start. size stays the caller's raw string, with no unit
     * conversion, unlike the MiB figures beside it.
     */
    @JvmStatic
    fun regCDNDownloadStart(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "cdn_download_start",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * The method name says End, but the event sent is check_configuration_finish.
     */
    @JvmStatic
    fun regCheckConfigurationEnd(extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "check_configuration_finish",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends check_configuration_start with extra_data as its only entry.
     */
    @JvmStatic
    fun regCheckConfigurationStart(extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "check_configuration_start",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends extract_resource_end with the six-entry device-metric map. It keeps "end" in the event
     * name, unlike check_configuration_finish and cdn_download_finish.
     */
    @JvmStatic
    fun regExtractResourceEnd(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "extract_resource_end",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends extract_resource_start with the same device-metric map.
     */
    @JvmStatic
    fun regExtractResourceStart(size: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "extract_resource_start",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends get_configuration with extra_data only.
     */
    @JvmStatic
    fun regGetConfiguration(extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "get_configuration",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends splash_screen with extra_data only.
     */
    @JvmStatic
    fun regSplashScreen(extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "splash_screen",
            map = hashMapOf(
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * platform here is a free-form String stored under the platform key, not the
     * VGSDKAnalyticsPlatform type that sendCustomEvent takes.
     */
    @JvmStatic
    fun scAddFriendToList(roleId: String, serverId: String, platform: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "add_friend_to_list",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "platform" to platform,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends create_guild with guild_id and guild_name next to the role and server.
     */
    @JvmStatic
    fun scCreateGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "create_guild",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "guild_id" to guildId,
                "guild_name" to guildName,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends invite_facebook_friend with role and server; the friend's identity is not a named
     * field.
     */
    @JvmStatic
    fun scInviteFacebookFriend(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "invite_facebook_friend",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends join_guild with the same four named entries as scCreateGuild.
     */
    @JvmStatic
    fun scJoinGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "join_guild",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "guild_id" to guildId,
                "guild_name" to guildName,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends quit_guild with the same four named entries as scJoinGuild.
     */
    @JvmStatic
    fun scQuitGuild(roleId: String, serverId: String, guildId: String, guildName: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "quit_guild",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "guild_id" to guildId,
                "guild_name" to guildName,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends remove_friend_from_list, mirroring scAddFriendToList key for key.
     */
    @JvmStatic
    fun scRemoveFriendFromList(roleId: String, serverId: String, platform: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "remove_friend_from_list",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "platform" to platform,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends share_to_facebook with role, server and extra_data.
     */
    @JvmStatic
    fun scShareToFacebook(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "share_to_facebook",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends share_to_instagram with role, server and extra_data.
     */
    @JvmStatic
    fun scShareToInstagram(roleId: String, serverId: String, extraData: HashMap<String, Any?>) {
        PassSdk.getInstance().analytics.trackEvent(
            event = "share_to_instagram",
            map = hashMapOf(
                "role_id" to roleId,
                "server_id" to serverId,
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }




    /**
     * custom event track
     */
    @JvmStatic
    fun sendCustomEvent(
        eventName: String,
        map: HashMap<String, Any>? = null,
        vararg platforms: VGSDKAnalyticsPlatform,
    ) {
        // Dispatches once per platform, in the order given. An empty platforms list sends nothing,
        // and a repeated platform sends twice. Because map comes before the vararg, Kotlin callers
        // must pass map or name the platforms argument, and Java callers always pass map, null
        // allowed.
        platforms.forEach {
            // A null result from toTrackingType routes this platform to the raw JSON branch
            // instead of a tracker.
            val type = it.toTrackingType()
            if (type != null) {
                // A single-element array targets only this platform's tracker. The caller's map,
                // null included, goes through unchanged, and forceIgnore is passed explicitly as
                // false.
                PassSdk.getInstance().analytics.trackEvent(
                    event = eventName,
                    map = map,
                    apps = arrayOf(type),
                    forceIgnore = false,
                )
            } else {// platform without a tracking type
                // The suppression lets the local map shadow the parameter; from here on map is
                // never null.
                @Suppress("NAME_SHADOWING")
                val map = map ?: hashMapOf()
                // If the caller gave a map, this writes into that same HashMap, so EventType
                // remains for the platforms handled after this one and after the call returns.
                // With a null map, a new HashMap is made on each pass. The value is the platform's
                // prefix followed directly by eventName, with no separator.
                map["EventType"] = it.prefix + eventName
                // The map is converted with toJsonObject and sent through dispatchJson on
                // SdkPathType.SDK, bypassing trackEvent and its tracker list entirely.
                PassSdk.getInstance().analytics.dispatchJson(SdkPathType.SDK, map.toJsonObject())
            }
        }
    }

    /**
     * Overload with no detail map. Leaving out apps defaults it to ALL, which the next overload
     * widens to the five trackers. A bare null name is ambiguous between this and the Event?
     * overload and will not compile.
     */
    internal fun customEvent(name: String?, vararg apps: TrackingType = arrayOf(TrackingType.ALL)) {
        customEvent(name, null, *apps)
    }

    /**
     * ALL anywhere in apps wins: passing ALL together with FIREBASE still sends to all five
     * trackers. Without ALL, apps is forwarded exactly as given.
     */
    internal fun customEvent(name: String?, detail: HashMap<String, *>?, vararg apps: TrackingType = arrayOf(TrackingType.ALL)) {
        // ALL is expanded here, so the ALL entry itself is never handed to TrackingManager; only
        // the five concrete tracker entries are.
        if (apps.contains(TrackingType.ALL)) {
            PassSdk.getInstance().analytics.trackEvent(
                event = name,
                map = detail,
                apps = arrayOf(
                    TrackingType.APPSFLYER("vgsdk_af_"),
                    TrackingType.FACEBOOK("vgsdk_fb_"),
                    TrackingType.FIREBASE("vgsdk_frb_"),
                    TrackingType.CLEVERTAP("vgsdk_clt_"),
                    TrackingType.THINKING_DATA("vgsdk_td_"),
                ),
            )
        } else PassSdk.getInstance().analytics.trackEvent(name, detail, apps)
    }


    /**
     * Internal purchase-status report sent as iap_status. payment_mode is always the literal
     * Playstore, status comes from IAPStatus.value, and there is no role, server or extra_data.
     */
    internal fun iapPurchasedStatusItem(
        itemId: String,
        itemPrice: String,
        itemCurrency: String,
        orderId: String,
        status: IAPStatus,
    ) {
        // order_id appears only in this event, so it is the one report here that can be matched to
        // a specific order.
        PassSdk.getInstance().analytics.trackEvent(
            event = "iap_status",
            map = hashMapOf(
                "item_id" to itemId,
                "item_price" to itemPrice,
                "item_currency" to itemCurrency,
                "order_id" to orderId,
                "payment_mode" to "Playstore",
                "status" to status.value,
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Passes a charge summary and a list of per-item maps to trackListEvent. No event name or
     * tracker array is chosen at this layer; TrackingManager decides the routing.
     */
    internal fun pushChargedEvent(chargeDetails: HashMap<String, Any>, items: ArrayList<HashMap<String, Any>>) {
        PassSdk.getInstance().analytics.trackListEvent(
            chargeDetails = chargeDetails,
            items = items,
        )
    }

    /**
     * Event-typed twin of the String overload, defaulting apps to ALL in the same way.
     */
    internal fun customEvent(name: SdkTrackingConstants.Event?, vararg apps: TrackingType = arrayOf(TrackingType.ALL)) {
        customEvent(name, null, *apps)
    }

    /**
     * Same ALL expansion as the String form. The Event value is kept as is here and becomes a name
     * only in TrackingManager's trackEvent call path.
     */
    internal fun customEvent(name: SdkTrackingConstants.Event?, detail: HashMap<String, *>?, vararg apps: TrackingType = arrayOf(TrackingType.ALL)) {
        if (apps.contains(TrackingType.ALL)) {
            PassSdk.getInstance().analytics.trackEvent(
                event = name,
                map = detail,
                apps = arrayOf(
                    TrackingType.APPSFLYER("vgsdk_af_"),
                    TrackingType.FACEBOOK("vgsdk_fb_"),
                    TrackingType.FIREBASE("vgsdk_frb_"),
                    TrackingType.CLEVERTAP("vgsdk_clt_"),
                    TrackingType.THINKING_DATA("vgsdk_td_"),
                ),
            )
        } else PassSdk.getInstance().analytics.trackEvent(name, detail, apps)
    }


    /**
     * This sends the event name "show_login_form" with the same device metrics as the
     * resource extraction events.
     */
    internal fun showLoginForm(size: String, extraData: HashMap<String, Any?>) {
        // Although internal, this builds the same six-entry device-metric map as the public
        // download and extraction events, gathered the same way.
        PassSdk.getInstance().analytics.trackEvent(
            event = "show_login_form",
            map = hashMapOf(
                "size" to size,
                "free_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    // Same truncating division as the other metric events: 2,147,483,648 bytes
                    // free gives 2048.
                    MemoryInfoHelper.getMemoryInfo(activityManager).availMem.div(1048576L)
                },
                "total_ram_size" to PassSdk.getInstance().contextSDK.let {
                    val activityManager = it.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                    MemoryInfoHelper.getMemoryInfo(activityManager).totalMem.div(1048576L)
                },
                "free_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.availableBlocksLong }.div(1048576L),
                "total_disk_size" to Environment.getExternalStorageDirectory().path.let { StatFs(it) }
                    .let { it.blockSizeLong * it.blockCountLong }.div(1048576L),
                "extra_data" to GsonUtils.toJson(extraData),
            ),
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Sends SDK_INSTALL through the Event form, so the name on the wire is that constant's label.
     * map may be null and is passed untouched.
     */
    internal fun install(map: java.util.HashMap<String, Any>?) {
        PassSdk.getInstance().analytics.trackEvent(
            event = SdkTrackingConstants.Event.SDK_INSTALL,
            map = map,
            apps = arrayOf(
                TrackingType.APPSFLYER("vgsdk_af_"),
                TrackingType.FACEBOOK("vgsdk_fb_"),
                TrackingType.FIREBASE("vgsdk_frb_"),
                TrackingType.CLEVERTAP("vgsdk_clt_"),
                TrackingType.THINKING_DATA("vgsdk_td_"),
            ),
        )
    }

    /**
     * Forwards straight to trackFlow, building no map and no tracker list. A null loginType or map
     * is passed on as null.
     */
    internal fun loginFlowTracking(loginType: LoginType?, step: SdkTrackingConstants.Step, map: java.util.HashMap<String, Any>?) {
        PassSdk.getInstance().analytics.trackFlow(loginType, step, map)
    }

    /**
     * Thin forward to trackClickSupport, a separate path from the customer_support event.
     */
    internal fun userClickSupportTracking(map: java.util.HashMap<String, Any?>? = null) {
        // By default the map passed is null.
        PassSdk.getInstance().analytics.trackClickSupport(map)
    }
}

/**
 * The named form of VGSDKAnalytics's events, on TrackingManager: trackEvent also sends the SDK's
 * own copy of the event, logEvent only the vendor trackers'.
 */
private fun TrackingManager.trackEvent(event: String?, map: HashMap<String, *>?, apps: Array<out TrackingType>) =
    trackEvent(event, map, *apps, shouldAddDefaultParams = true)

/**
 * Turns the Event into its label and reuses the String form, so a null Event becomes a null event
 * name and shouldAddDefaultParams stays true.
 */
private fun TrackingManager.trackEvent(event: SdkTrackingConstants.Event?, map: HashMap<String, *>?, apps: Array<out TrackingType>) =
    trackEvent(event?.label, map, apps)

/**
 * The same forwarding as the String trackEvent except shouldAddDefaultParams = false. Within this
 * object, only miscCrashDetection calls it.
 */
private fun TrackingManager.logEvent(event: String?, map: HashMap<String, *>?, apps: Array<out TrackingType>) =
    trackEvent(event, map, *apps, shouldAddDefaultParams = false)
