/*
 * Builds a CrashlyticsCore through reflection, handing the eight collaborators it receives
 * straight to the first declared constructor of CrashlyticsCore. The object injects its own
 * dependencies when constructed, and one shared instance is exposed as a static field.
 */
package com.google.firebase.crashlytics.internal.common

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.persistence.PassFileStore
import vng.com.sdk.internal.core.SdkComponentHolder
import vng.com.sdk.internal.core.helper.extensions.reportError
import java.util.concurrent.ExecutorService

class PassFirebaseCrashlytics13 : PassFirebaseCrashlytics() {

    init {
        // Runs after the superclass constructor, building a fresh subcomponent and injecting into
        // this object.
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
        // Access the declared constructor of CrashlyticsCore
        val constructor = CrashlyticsCore::class.java.declaredConstructors[0]

        // Set accessible to true for private constructors
        constructor.isAccessible = true

        // Only newInstance is guarded: an argument mismatch or a throwing constructor is reported
        // and yields null, while failures in the lookup above propagate to the caller.
        return try {
            constructor.newInstance(
                app,
                idManager,
                deferredNativeComponent,
                arbiter,
                breadcrumbSource,
                analyticsEventLogger,
                fileStore,
                crashHandlerExecutor
            ) as CrashlyticsCore
        } catch (e: Exception) {
            e.reportError()
            null
        }
    }

    companion object {
        @JvmField
        val instance = PassFirebaseCrashlytics13()
    }
}
