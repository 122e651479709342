/*
 * Dagger module of singleton bindings: a new LoginTrackingSession, plus three analytics clients
 * exposed as Any? under separate qualifiers. Each client is created only when
 * ClassChecker.isClassAvailable reports its library class; otherwise the binding yields null.
 * Because each provider is @Singleton, it runs once per component, and every consumer receives
 * that first outcome, including a null.
 */
package vng.com.sdk.internal

import android.content.Context
import com.clevertap.android.sdk.CleverTapAPI
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class AnalyticsModule {

    @Provides
    @Singleton
    fun providesLoginSDKSetting(): LoginTrackingSession {
        return LoginTrackingSession()
    }

    @Provides
    @Singleton
    @SdkQualifier
    fun provideFacebookLogger(@RuntimeQualifier context: Context): Any? {
        // && short-circuits, so FacebookSdk.isInitialized is evaluated only after both class
        // checks pass, and an SDK that is not yet initialized also yields null.
        return if (ClassChecker.isClassAvailable("com.facebook.appevents.AppEventsLogger")
            && ClassChecker.isClassAvailable("com.facebook.FacebookSdk")
            && FacebookSdk.isInitialized()
        ) {
            AppEventsLogger.newLogger(context)
        } else {
            null
        }
    }

    @Provides
    @Singleton
    @InjectQualifier
    fun provideFBAnalytics(@RuntimeQualifier context: Context): Any? {
        return if (ClassChecker.isClassAvailable("com.google.firebase.analytics.FirebaseAnalytics")) {
            FirebaseAnalytics.getInstance(context)
        } else {
            null
        }
    }

    @Provides
    @Singleton
    @ServiceQualifier
    fun provideCleverTapAPI(@RuntimeQualifier context: Context): Any? {
        return if (ClassChecker.isClassAvailable("com.clevertap.android.sdk.CleverTapAPI")) {
            CleverTapAPI.getDefaultInstance(context)
        } else {
            null
        }
    }
}
