/*
 * Holds, as plain strings, the fully qualified class names of a set of platform and third-party
 * libraries, plus one SDK class. Because they are strings and not class literals, this class
 * compiles and loads even when none of those libraries is present. INSTANCE together with the
 * private constructor follows the Kotlin object layout.
 */
package vng.com.sdk.internal;

public final class SdkClassNames {
    /**
     * The single shared instance. It carries no state, so the constants are normally read
     * statically.
     */
    public static final SdkClassNames INSTANCE = new SdkClassNames();

    /**
     * Each value is a compile-time constant, so the Java compiler copies it into every class that
     * reads it. After changing a value, recompile those callers, or they keep the old string.
     */
    public static final String FACEBOOK_SDK_CLASS = "com.facebook.FacebookSdk";
    public static final String ZALO_APPLICATION_CLASS = "com.zing.zalo.zalosdk.oauth.ZaloSDKApplication";
    public static final String GMS_INSTANCE_ID_CLASS = "com.google.android.gms.iid.InstanceID";
    public static final String AIHELP_SUPPORT_CLASS = "net.aihelp.init.AIHelpSupport";
    public static final String GMS_SIGN_IN_CLIENT_CLASS = "com.google.android.gms.auth.api.identity.SignInClient";
    public static final String FIREBASE_INSTALLATIONS_CLASS = "com.google.firebase.installations.FirebaseInstallations";
    public static final String FIREBASE_ANALYTICS_CLASS = "com.google.firebase.analytics.FirebaseAnalytics";
    public static final String FIREBASE_APP_CLASS = "com.google.firebase.FirebaseApp";
    public static final String FIREBASE_REMOTE_CONFIG_CLASS = "com.google.firebase.remoteconfig.FirebaseRemoteConfig";
    public static final String FACEBOOK_APP_EVENTS_CLASS = "com.facebook.appevents.AppEventsLogger";
    public static final String GMS_AD_ID_SERVICE_CLASS = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    public static final String FIREBASE_MESSAGING_CLASS = "com.google.firebase.messaging.FirebaseMessaging";
    public static final String PLAY_REVIEW_MANAGER_FACTORY_CLASS = "com.google.android.play.core.review.ReviewManagerFactory";
    public static final String OKHTTP_LOGGING_INTERCEPTOR_CLASS = "okhttp3.logging.HttpLoggingInterceptor";
    public static final String ENCRYPTED_SHARED_PREFERENCES_CLASS = "androidx.security.crypto.EncryptedSharedPreferences";
    public static final String IRON_SOURCE_CLASS = "com.ironsource.mediationsdk.IronSource";
    public static final String APPSFLYER_LIB_CLASS = "com.appsflyer.AppsFlyerLib";
    public static final String APPSFLYER_AD_REVENUE_CLASS = "com.appsflyer.adrevenue.AppsFlyerAdRevenue";
    public static final String GG_ANALYTICS_CLASS = "vn.com.quadeno.gg.ggsigninsdk.analytics.GgAnalytics";
    public static final String CLEVERTAP_LIFECYCLE_CALLBACK_CLASS = "com.clevertap.android.sdk.ActivityLifecycleCallback";
    public static final String CLEVERTAP_API_CLASS = "com.clevertap.android.sdk.CleverTapAPI";
    public static final String CLEVERTAP_PUSH_TEMPLATE_HANDLER_CLASS = "com.clevertap.android.pushtemplates.PushTemplateNotificationHandler";
    public static final String THINKING_DATA_ANALYTICS_CLASS = "cn.thinkingdata.analytics.TDAnalytics";
    /**
     * The only entry that names a class in this SDK's own package tree. No compiler check links
     * the string to that class, so renaming the class means updating this value by hand.
     */
    public static final String GAME_INFO_INITIALIZER_CLASS = "vng.com.sdk.internal.core.data.models.GameInfoInitializer";

    /**
     * Private, so INSTANCE stays the only object of this class.
     */
    private SdkClassNames() {
    }
}
