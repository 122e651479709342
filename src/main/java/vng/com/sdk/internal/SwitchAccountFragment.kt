/*
 * Screen shown before switching accounts. Once the binding is ready, it wires the checkbox, the
 * background's dismiss and cancel events, and the two action buttons. observeLoading collects the
 * view model's user flow for the fragment's lifecycle. For each user it picks the guest or
 * other-account mode. When there is no user, it broadcasts an empty login_social result and
 * finishes the activity. Both action buttons log out and then push DeviceInfoFragment in
 * quick-login switch-account mode.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import vng.com.sdk.R
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.LoginMode
import vng.com.sdk.internal.core.data.models.QuickLoginMode
import vng.com.sdk.internal.core.ui.views.AccountScreen

class SwitchAccountFragment : BaseViewBindingFragment<SwitchAccountBinding, UserInfoViewModel>() {

    override fun getViewModelClass(): Class<UserInfoViewModel> {
        return UserInfoViewModel::class.java
    }

    override fun inflateBinding(inflater: LayoutInflater): SwitchAccountBinding {
        return SwitchAccountBinding.bind(
            inflater.inflate(
                R.layout.sdk_fragment_switch_account,
                null,
                false
            )
        )
    }

    override fun inject(injectionComponent: SdkSubcomponent){
        injectionComponent.inject(this)
    }

    override fun isSetupRequired(): Boolean {
        return false
    }

    override fun onBindingReady() {
        super.onBindingReady()
        // The binding is captured once so the checkbox lambda works on the same instance.
        val binding = binding
        // The primary button's enabled state follows the understand checkbox. It is not set here,
        // so it keeps its layout state until the box is first toggled.
        binding.rbUnderstand.setOnCheckedChangeListener { _, isChecked: Boolean -> updateSwitchEnabled(binding, isChecked) }

        binding.sdkLayoutBackground.setOnClickListener(object : ViewEventAdapter() {
            // Dismissing the screen takes the same path as having no user: it broadcasts a
            // ResultData with two nulls on login_social and then finishes the activity.
            override fun onViewDismissed(view: View) {
                val activity = baseActivity
                if (activity != null) {
                    BroadcastHelper.getInstance(activity)
                        .dispatch(ResultData<UserInfo>(null, null), "login_social")
                    activity.finish()
                }
            }

            override fun onViewCancelled(view: View) {
                val activity = baseActivity
                // Cancelling goes back through the host activity instead of finishing it.
                activity?.onBackPressed(true)
            }
        })

        binding.sdkLayoutBackground.setFragNavController(this.baseActivity?.fragNavController)
        binding.btnSwitchAccountPrimary.setOnSafeClickListener { this.onPrimaryButtonClick(it) }
        binding.btnSwitchAccountSecondary.setOnSafeClickListener { this.onSecondaryButtonClick(it) }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
    }

    override fun observeLoading() {
        super.observeLoading()

        // The background is visible only while a user is present.
        viewModel.userInfoFlow.onEach { userInfo: UserInfo? ->
            binding.sdkLayoutBackground.visibility =
                if (userInfo != null) View.VISIBLE else View.GONE

            // Guest users get the primary button and the understand checkbox, and other users get
            // the secondary button without the checkbox. Each branch only makes its own button
            // visible, so the other button keeps whatever visibility the layout gives it.
            if (userInfo?.loginType == LoginType.GUEST) {
                binding.sdkLayoutBackground.setMode(AccountScreen.SWITCH_GUEST_ACCOUNT)
                binding.btnSwitchAccountPrimary.visibility = View.VISIBLE
                binding.rbUnderstand.visibility = View.VISIBLE
            } else if (userInfo != null) {
                binding.sdkLayoutBackground.setMode(AccountScreen.SWITCH_OTHER_ACCOUNT)
                binding.rbUnderstand.visibility = View.GONE
                binding.btnSwitchAccountSecondary.visibility = View.VISIBLE
            } else {
                val activity = this.baseActivity
                if (activity != null) {
                    BroadcastHelper.getInstance(activity)
                        .dispatch(ResultData<UserInfo>(null, null), "login_social")
                    activity.finish()
                }
            }


            // With a stackCount of 1, the close button shows and the back layout is invisible. Any
            // other count, or a null activity, shows the back layout and hides close.
            binding.sdkLayoutBackground.binding.btnCloseLayout.visibility = if (baseActivity?.stackCount == 1) View.VISIBLE else View.INVISIBLE
            binding.sdkLayoutBackground.binding.backLoginMethodLayout.visibility = if (baseActivity?.stackCount == 1) View.INVISIBLE else View.VISIBLE
        }.launchIn(lifecycleScope)
    }

    private fun updateSwitchEnabled(binding: SwitchAccountBinding, isChecked: Boolean) {
        binding.btnSwitchAccountPrimary.isEnabled = isChecked
    }

    private fun onPrimaryButtonClick(v: View) {
        // Logout runs first, and then the init block puts QuickLogin(SwitchAccount) under the
        // login_mode key for the new fragment.
        PassSdk.getInstance().logout(true)
        pushFragment(
            DeviceInfoFragment(),
            init = {
                it.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.SwitchAccount))
            }
        )
    }

    /**
     * Runs the same steps as the primary handler.
     */
    private fun onSecondaryButtonClick(v: View) {
        PassSdk.getInstance().logout(true)
        pushFragment(
            DeviceInfoFragment(),
            init = {
                it.putParcelable("login_mode", LoginMode.QuickLogin(QuickLoginMode.SwitchAccount))
            }
        )
    }

    override fun getHeightOverride(): Int? {
        // The fixed size is 343 by 320 dp, converted to pixels.
        return dpToPxGlobal(320)
    }

    override fun getWidthOverride(): Int? {
        return dpToPxGlobal(343)
    }
}
