/*
 * Fragment that reports a successful Apple login as soon as its layout is ready, then closes
 * itself. The result is sent by broadcast with an empty code and client ID. Back presses always
 * count as blocked and are handed to the parent fragment.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import javax.inject.Inject
import vng.com.sdk.internal.core.data.models.GameInfo

class AppleLoginFragment : BaseViewBindingFragment<FrameLayoutBinding, DefaultPolicy>() {
    override fun inflateBinding(inflater: LayoutInflater): FrameLayoutBinding {
        // Inflates from the fragment's own layoutInflater, not the inflater passed in.
        return FrameLayoutBinding.inflate(layoutInflater)
    }



    override fun isBackBlocked(): Boolean {
        return true
    }

    override fun onBackPressed(blocked: Boolean, forceRemove: Boolean) {
        (parentFragment as? BaseViewBindingFragment<*, *>)?.onBackPressed(blocked, forceRemove)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        baseActivity?.let {
            // Reports an empty successful Apple login result and closes this screen
            BroadcastHelper.getInstance(it).sendBroadcast(
                ResultData(Bundle().apply {
                    putString("code", "")
                    putString("clientID", "")
                    putBoolean("is_success", true)
                }), "login_with_apple"
            )

            // This runs only when baseActivity is non-null, after the broadcast has been sent.
            onBackPressed(blocked = true, forceRemove = true)
        }
    }


    override fun getViewModelClass(): Class<DefaultPolicy> {
        return DefaultPolicy::class.java
    }

    @Inject
    lateinit var gameInfo: GameInfo

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }
}
