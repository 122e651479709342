package com.google.firebase.components

import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.google.firebase.crashlytics.internal.common.PassFirebaseCrashlytics
import vng.com.sdk.internal.PassSdk
import vng.com.sdk.internal.core.SdkComponentHolder

/**
 * Started by PassSdk's initialisation: builds Crashlytics' core for the default Firebase app
 * through the variant that fits the Crashlytics version, when Firebase is set up.
 */
class PassCrashlyticsRegistrar {
    val core: CrashlyticsCore?

    init {
        SdkComponentHolder.getInstance().appComponent().crashlyticsSubcomponentBuilder().build().injectRegistrar(this)
        core = FirebaseApp.getApps(PassSdk.getInstance().contextSDK).firstOrNull()
            ?.let { PassFirebaseCrashlytics.forCrashlyticsVersion().createCrashlyticsCore(it) }
    }
}
