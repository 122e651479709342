/*
 * Dagger module that provides one shared SignInDependency, a GgSignInBridge built from the app
 * Context and the LoginTrackingSession.
 */
package vng.com.sdk.internal

import android.content.Context
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
internal class SdkModule {

    @Provides
    @Singleton
    fun provideSdkCore(context: Context, logFlowRUID: LoginTrackingSession): SignInDependency {
        return GgSignInBridge(context, logFlowRUID)
    }
}
