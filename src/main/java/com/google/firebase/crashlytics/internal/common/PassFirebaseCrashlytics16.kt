/*
 * Builds a CrashlyticsCore through reflection with two extra collaborators: a sessions subscriber
 * and a remote-config proxy. The subscriber is created from the arbiter and file store, registered
 * through the static FirebaseSessionsDependencies registry (instance = null), and then passed on.
 * The proxy wraps a deferred FirebaseRemoteConfigInterop taken from the app's component runtime.
 * Both become the last two of the ten constructor arguments, in that order. Any exception is
 * reported and yields null.
 */
package com.google.firebase.crashlytics.internal.common

import com.google.firebase.FirebaseApp
import com.google.firebase.components.ComponentRuntime
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource
import com.google.firebase.crashlytics.internal.persistence.PassFileStore
import com.google.firebase.remoteconfig.interop.FirebaseRemoteConfigInterop
import vng.com.sdk.internal.ReflectionInvoker
import vng.com.sdk.internal.core.SdkComponentHolder
import vng.com.sdk.internal.core.helper.extensions.reportError
import java.util.concurrent.ExecutorService

class PassFirebaseCrashlytics16 : PassFirebaseCrashlytics() {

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
            // This subscriber takes the file store as well as the arbiter, and both must match the
            // parameters of the first declared constructor.
            val sessionSubscriber =
                CrashlyticsAppQualitySessionsSubscriber::class.java.declaredConstructors[0]
                    .apply {
                        isAccessible = true
                    }.newInstance(
                        arbiter,
                        fileStore
                    ) as CrashlyticsAppQualitySessionsSubscriber

            // Register the subscriber through the static sessions dependencies registry
            ReflectionInvoker.invokeMethod(
                Class.forName("com.google.firebase.sessions.api.FirebaseSessionsDependencies"),
                methodName = "register",
                instance = null,
                parameters = arrayOf(sessionSubscriber)
            )
            // FirebaseApp's component runtime is read by field name, so the deferred lookup below
            // can go through it.
            val runtime = ReflectionInvoker.getFieldValue(
                app::class.java,
                fieldName = "componentRuntime",
                instance = app
            ) as ComponentRuntime
            // getDeferred returns a handle that resolves later, so remote config does not have to
            // be present when the core is built.
            val remoteConfig =
                Class
                    .forName("com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy")
                    .declaredConstructors[0]
                    .apply {
                        isAccessible = true
                    }
                    .newInstance(
                        runtime.getDeferred(FirebaseRemoteConfigInterop::class.java)
                    )

            // The ten arguments must match this constructor's parameters in order; a mismatch
            // throws IllegalArgumentException, which the catch below handles.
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
                    sessionSubscriber,
                    remoteConfig
                ) as CrashlyticsCore
        } catch (e: Exception) {
            // ClassNotFoundException and ClassCastException are both Exceptions and land here;
            // Errors are not caught.
            e.reportError()
            null
        }
    }

    companion object {
        @JvmField
        val instance = PassFirebaseCrashlytics16()
    }
}
