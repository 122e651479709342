/*
 * Shows a fixed-size account dialog of 343 by 320 dp, with three buttons and a tappable
 * background. Bind account pushes DeviceInfoFragment with a quick-login bind mode in its
 * arguments. Switch account pushes SwitchAccountFragment, and continue finishes the host activity.
 * Tapping the background broadcasts a login_social request with no method and no key, then
 * finishes the activity.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import vng.com.sdk.R
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode

internal class ManageAccountFragment() : BaseViewBindingFragment<ManageAccountBinding, ManageAccountViewModel>() {
    override fun getViewModelClass(): Class<ManageAccountViewModel> = ManageAccountViewModel::class.java

    override fun onLayoutReady() {
        super.onLayoutReady()
        // Html.fromHtml turns the markup in the string resource into styled text for the button
        // label.
        binding.btnSwitchAccount.text = Html.fromHtml(StringUtils.getString(R.string.u_switch_account_u))
    }

    override fun onBindingReady() {
        super.onBindingReady()
        binding.btnBindAccount.setOnSafeClickListener { onBindAccountClicked(it) }
        binding.btnContinuePlaying.setOnSafeClickListener { onContinueClicked(it) }
        binding.btnSwitchAccount.setOnSafeClickListener { onSwitchAccountClicked(it) }
        binding.background.setOnClickListener(object : ViewEventAdapter() {
            override fun onViewClick(view: View) {
                val activity = baseActivity
                // When the fragment has no host activity, a tap on the background does nothing:
                // there is no broadcast and no finish.
                if (activity != null) {
                    BroadcastHelper
                        .getInstance(activity)
                        .dispatch(BroadcastRequest(
                            method = null,
                            key = null
                        ), "login_social")
                    activity.finish()
                }
            }
        })
        binding.background.setFragNavController(baseActivity?.fragNavController)
    }


    override fun getWidthOverride(): Int? = dpToPxGlobal(343)

    override fun getHeightOverride(): Int? = dpToPxGlobal(320)

    override fun isSetupRequired(): Boolean = false

    override fun inflateBinding(inflater: LayoutInflater) = ManageAccountBinding.inflate(inflater)

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    private fun onBindAccountClicked(@Suppress("unused") view: View) {
        pushFragment(
            DeviceInfoFragment(),
            init = ::configureBindArgs
        )
    }

    private fun onContinueClicked(@Suppress("unused") view: View) {
        baseActivity?.finish()
    }

    private fun onSwitchAccountClicked(@Suppress("unused") view: View) {
        pushFragment(SwitchAccountFragment())
    }

    /**
     * Serves as the init callback for the DeviceInfoFragment push. It stores
     * QuickLogin(BindAccount) under login_mode in the given bundle.
     */
    private fun configureBindArgs(args: Bundle) {
        args.apply {
            putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.BindAccount))
        }
    }

}
