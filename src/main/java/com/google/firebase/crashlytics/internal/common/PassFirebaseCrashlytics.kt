/*
 * Builds a Crashlytics core for a FirebaseApp outside Crashlytics' own startup. The one-argument
 * createCrashlyticsCore reads the app's componentRuntime field by reflection. It then makes the
 * arbiter, id manager, analytics proxy, native proxy, file store and a single-thread crash handler
 * executor, and passes them to the abstract overload. forCrashlyticsVersion chooses the subclass
 * that implements that overload from the parameter count of CrashlyticsCore's constructor.
 */
package com.google.firebase.crashlytics.internal.common

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.connector.AnalyticsConnector
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.crashlytics.AnalyticsDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponent
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.persistence.PassFileStore
import com.google.firebase.installations.FirebaseInstallationsApi
import java.util.concurrent.ExecutorService
import vng.com.sdk.internal.ReflectionInvoker

/**
 * The SDK's own start of Crashlytics' core: it gathers the inputs the way FirebaseCrashlytics does
 * and hands them to the variant that fits the CrashlyticsCore of the Crashlytics version present.
 */
abstract class PassFirebaseCrashlytics {

    /**
     * Each subclass maps these eight inputs onto the CrashlyticsCore constructor of its
     * Crashlytics version and may answer null.
     */
    abstract fun createCrashlyticsCore(
        app: FirebaseApp,
        idManager: IdManager,
        deferredNativeComponent: CrashlyticsNativeComponentDeferredProxy,
        arbiter: DataCollectionArbiter,
        breadcrumbSource: BreadcrumbSource,
        analyticsEventLogger: AnalyticsEventLogger,
        fileStore: PassFileStore,
        crashHandlerExecutor: ExecutorService
    ): CrashlyticsCore?

    fun createCrashlyticsCore(app: FirebaseApp): CrashlyticsCore? {
        val context = app.applicationContext
        // The field is read by reflection, and the non-null cast throws if the lookup yields null
        // or another type.
        val runtime = ReflectionInvoker.getFieldValue(app::class.java, fieldName = "componentRuntime", instance = app) as ComponentRuntime
        // One arbiter is shared by the id manager and the core, so both follow the same data
        // collection setting.
        val arbiter = DataCollectionArbiter(app)
        val idManager = IdManager(context, context.packageName, app.get(FirebaseInstallationsApi::class.java), arbiter)
        // Deferred lookups let analytics, and below the native crash component, be absent now and
        // arrive later.
        val analytics = AnalyticsDeferredProxy(runtime.getDeferred(AnalyticsConnector::class.java))
        // Breadcrumbs and the event logger both come from the one analytics proxy.
        return createCrashlyticsCore(
            app,
            idManager,
            CrashlyticsNativeComponentDeferredProxy(runtime.getDeferred(CrashlyticsNativeComponent::class.java)),
            arbiter,
            analytics.deferredBreadcrumbSource,
            analytics.analyticsEventLogger,
            PassFileStore(context),
            ExecutorUtils.buildSingleThreadExecutorService("Crashlytics Exception Handler")
        )
    }

    companion object {
        /**
         * The variant by the arity of CrashlyticsCore's constructor: 8 inputs (13), 9 with a
         * sessions subscriber (14), 10 with the remote-config proxy too (16).
         */
        @JvmStatic
        fun forCrashlyticsVersion(): PassFirebaseCrashlytics =
            when (CrashlyticsCore::class.java.declaredConstructors[0].parameterCount) {
                // Only the first declared constructor is inspected; any count other than 8 or 9,
                // such as 10, falls through to the 16 variant.
                8 -> PassFirebaseCrashlytics13.instance
                9 -> PassFirebaseCrashlytics14.instance
                else -> PassFirebaseCrashlytics16.instance
            }
    }
}
