/*
 * Shows a support screen with an account-recovery button, plus an account-protection button for
 * some guest users, built from the view model's items once layout is ready. Clicking a button asks
 * the parent fragment to push the matching protect or recovery form under a request key. That
 * key's callback forwards the returned bundle through this fragment's setFragmentResult, flagged
 * by whether it holds user_info. The back button and the system back press both post an empty,
 * parent-notifying result. Click and result handlers live in the companion and receive the
 * fragment as a parameter.
 */
package vng.com.sdk.internal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import vng.com.sdk.core.data.models.UserInfo
import vng.com.sdk.internal.core.data.models.LoginButtonMode

internal class SupportFormFragment : BaseViewBindingFragment<SupportFormBinding, ItemDataProvider>() {

    /**
     * Assigned in setupSupportButtons before any button is added, so click handlers always see it
     * set.
     */
    private lateinit var supportTypes: Array<LoginType>

    companion object {
        // Types are matched by key. Any other type does nothing, and so does a parent that is not
        // a BaseViewBindingFragment.
        private fun onSupportItemClicked(type: LoginType, fragment: SupportFormFragment, it: View) {
            val loginType = type
            when {
                loginType.key == LoginType.PROTECT_ACCOUNT.key -> {
                    //Protect
                    val parent = fragment.parentFragment
                    if (parent is BaseViewBindingFragment<*, *>) {
                        val protectForm = ProtectGuestFormFragment()

                        // Only this push passes allowBackButton, which sets is_allow_back_button
                        // to true on the given Bundle. The recovery push passes no such function.
                        parent.pushFragment(
                            protectForm,
                            NavConfig(
                                fragmentResult = FragmentResult(
                                    "open_protect_user",
                                    { requestKey, result -> onProtectUserResult(fragment, requestKey, result) }
                                )
                                , isAddFragment = true
                            ),
                            ::allowBackButton
                        )
                    }
                }

                loginType.key == LoginType.RECOVERY_ACCOUNT.key -> {
                    val parent = fragment.parentFragment
                    if (parent is BaseViewBindingFragment<*, *>) {
                        val protectForm = RecoveryGuestFragment()

                        parent.pushFragment(
                            protectForm,
                            NavConfig(
                                fragmentResult = FragmentResult(
                                    "login_to_secure_account",
                                    { requestKey, result -> onSecureAccountResult(fragment, requestKey, result) }
                                )
                                , isAddFragment = true
                            )
                        )
                    }
                }
            }
        }

        private fun allowBackButton(arguments: Bundle) {
            arguments.putBoolean("is_allow_back_button", true)
        }

        // Other request keys and a null bundle are ignored. Otherwise the bundle is handed on,
        // with the second argument true only when it holds a UserInfo under user_info.
        private fun onSecureAccountResult(fragment: SupportFormFragment, requestKey: String, result: Bundle?) {
            if(requestKey == "login_to_secure_account") {
                if(result == null) {
                    return
                }

                val userInfo = result.getParcelable<UserInfo>("user_info")

                fragment.setFragmentResult(result, userInfo != null)
            }
        }

        // Handles the protect form's key the same way onSecureAccountResult handles the recovery
        // key.
        private fun onProtectUserResult(fragment: SupportFormFragment, requestKey: String, result: Bundle?) {
            if(requestKey == "open_protect_user") {
                if(result == null) {
                    return
                }

                val userInfo = result.getParcelable<UserInfo>("user_info")

                fragment.setFragmentResult(result, userInfo != null)
            }
        }

        private fun onBackClicked(fragment: SupportFormFragment, it: View) {
            // An empty bundle with notifyParent = true closes this form without reporting a user.
            fragment.setFragmentResult(bundleOf(), notifyParent = true)

        }
    }

    override fun getViewModelClass(): Class<ItemDataProvider> {
        return ItemDataProvider::class.java
    }

    override fun getWidthOverride() = MATCH_PARENT

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    /**
     * Runs the base handling first, then posts the same empty, parent-notifying result as the back
     * button.
     */
    override fun onBackPressed(hasResult: Boolean, success: Boolean) {
        super.onBackPressed(hasResult, success)
        setFragmentResult(
            bundleOf(),
            notifyParent = true
        )
    }

    override fun onBindingReady() {
        super.onBindingReady()
        binding.btnBack.setOnSafeClickListener { onBackClicked(this, it) }
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        setupSupportButtons()
    }

    override fun inflateBinding(inflater: LayoutInflater): SupportFormBinding {
        return SupportFormBinding.inflate(inflater)
    }

    override fun isSetupRequired(): Boolean {
        return false
    }

    private fun setupSupportButtons() {
        val userInfo = SdkCore.getInstance().userInfo
        // Only a non-null GUEST user whose map flag is false gets the protect option. For example,
        // a GUEST with map true, or any non-guest, sees recovery alone.
        supportTypes =
            if (userInfo == null || userInfo.map || userInfo.loginType != LoginType.GUEST) {
                arrayOf(LoginType.RECOVERY_ACCOUNT)
            } else {
                arrayOf(LoginType.PROTECT_ACCOUNT, LoginType.RECOVERY_ACCOUNT)
            }

        // Sizes scale with screen density and are truncated by toInt. At density 1.5 the vertical
        // margin is 7 px and each button is 60 px tall.
        val density = resources.displayMetrics.density
        val padding = (5f * density).toInt()
        val browserLayoutContainer: LinearLayout = binding.content

        val items = viewModel.getItems()
        // This single LayoutParams object is shared by every added button: it fills the width, has
        // weight 1 and keeps the same margins.
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (40f * density).toInt(),
            1f
        )
        layoutParams.setMargins(0, padding, 0, padding)

        // Buttons follow the view model's item order, not the order of supportTypes. Items whose
        // loginType is not allowed add nothing, and neither does a null item list or a null
        // baseActivity.
        items?.forEach { item ->
            supportTypes.find { type ->
                item.loginType == type
            }?.let { type ->
                baseActivity?.let { baseActivity ->
                    val loginForm = LoginButtonMode.SUPPORT.getLoginView(
                        item.loginButtonMode,
                        baseActivity,
                        itemType = item.loginType
                    )
                    loginForm.setLoginButtonMode(item.loginButtonMode)
                    loginForm.setOnSafeClickListener {
                        onSupportItemClicked(type, this, it)
                    }

                    browserLayoutContainer.addView(loginForm, layoutParams)
                }
            }
        }
    }
}
