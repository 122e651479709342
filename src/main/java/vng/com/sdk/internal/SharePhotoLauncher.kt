/*
 * Opens the SDK's social share screen for a photo and hands its outcome to a SocialListener.
 * launch builds the share type on the caller's thread, then on the main dispatcher
 * SharePhotoStarter registers a "share_photo" result handler and starts MainActivity hosting
 * SocialFragment with a SHARE_TO_SOCIAL action in its arguments.
 */
package vng.com.sdk.internal

import android.content.Intent
import android.os.Bundle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import vng.com.sdk.core.data.models.ShareType
import vng.com.sdk.core.interfaces.SocialListener
import vng.com.sdk.internal.core.ui.activities.main.MainActivity
import vng.com.sdk.internal.core.ui.fragments.social.SocialAction

class SharePhotoLauncher(
    private val shareBuilder: ShareType,
    private val passSdk: PassSdk,
    private val listener: SocialListener<Any>
) {

    fun launch() {
        val shareType = shareBuilder.build()
        CoroutineScope(Dispatchers.Main).launch {
            SharePhotoStarter(passSdk, listener, shareType).start()
        }
    }

    class SharePhotoStarter(
        private val passSdk: PassSdk,
        private val listener: SocialListener<Any>,
        private val type: ShareType
    ) {

        fun start() {
            val context = passSdk.contextSDK

            val handler = SocialResultHandler<Any>("share_photo")
            handler.listener = listener
            // contextSDK must be non-null here; the handler is registered before the activity
            // starts so it is already in place when the screen reports a result.
            ReceiverRegistry.getInstance(context!!).register(handler)

            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the SDK context is not an
            // Activity.
            context.startActivity(MainActivity.createIntent(passSdk.contextSDK, SocialFragment::class.java,
                {
                    putSocialShareAction(type, this)
                },
                Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        private fun putSocialShareAction(type: ShareType, bundle: Bundle) {
            val socialAction = SocialAction.SHARE_TO_SOCIAL(type)
            bundle.putParcelable("social_action", socialAction)
        }
    }
}
