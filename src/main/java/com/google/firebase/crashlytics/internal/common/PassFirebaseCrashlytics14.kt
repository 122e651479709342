/*
 * Builds a CrashlyticsCore through reflection after wiring it to Firebase Sessions. A
 * CrashlyticsAppQualitySessionsSubscriber is created from the data-collection arbiter and
 * registered on the app's FirebaseSessions component. It is then passed as the ninth constructor
 * argument, so the sessions side and the core share one subscriber object. Any failure along the
 * way is reported and yields null.
 */
package com.google.firebase.crashlytics.internal.common

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.persistence.PassFileStore
import vng.com.sdk.internal.ReflectionInvoker
import vng.com.sdk.internal.core.SdkComponentHolder
import vng.com.sdk.internal.core.helper.extensions.reportError
import java.util.concurrent.ExecutorService

class PassFirebaseCrashlytics14 : PassFirebaseCrashlytics() {

    init {
        SdkComponentHolder.getInstance().appComponent().crashlyticsSubcomponentBuilder().build().injectFirebaseCrashlytics(this)
    }

    override fun createCrashlyticsCore(
        app: FirebaseApp,
        idManager: IdManager,
        deferredNativeComponent: CrashlyticsNativeComponentDeferredProxy,
        arbiter: DataCollectionArbiter,
        breadcrumbSource: BreadcrumbSource,
        analyticsEventLogger: AnalyticsEventLogger,
        fileStore: PassFileStore,
        crashHandlerExecutor: ExecutorService
    ): CrashlyticsCore? {
        return try {
            // The sessions class is looked up by name, so if it is absent ClassNotFoundException
            // is thrown and the catch below turns it into null.
            val firebaseSessions = app.get(Class.forName("com.google.firebase.sessions.FirebaseSessions"))
            val sessionSubscriber = CrashlyticsAppQualitySessionsSubscriber::class.java.declaredConstructors[0]
                .apply {
                    isAccessible = true
                }.newInstance(arbiter) as CrashlyticsAppQualitySessionsSubscriber

            // Register the subscriber with the Firebase Sessions instance
            ReflectionInvoker.invokeMethod(
                Class.forName("com.google.firebase.sessions.FirebaseSessions"),
                methodName = "register",
                instance = firebaseSessions,
                parameters = arrayOf(sessionSubscriber)
            )

            // Registration has already happened by this point, so if this constructor call fails
            // the subscriber stays registered even though null is returned.
            CrashlyticsCore::class.java.declaredConstructors[0]
                .apply {
                    isAccessible = true
                }
                .newInstance(
                    app,
                    idManager,
                    deferredNativeComponent,
                    arbiter,
                    breadcrumbSource,
                    analyticsEventLogger,
                    fileStore,
                    crashHandlerExecutor,
                    sessionSubscriber
                ) as CrashlyticsCore
        } catch (e: Throwable) {
            // Catching Throwable covers errors such as linkage failures as well as exceptions.
            e.reportError()
            null
        }
    }

    companion object {
        @JvmField
        val instance = PassFirebaseCrashlytics14()
    }
}
