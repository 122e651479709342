/*
 * Shows the signed-in user's profile in a fixed 343 by 320 dp window: avatar, display name, VGA
 * ID, and the login channel with a tinted icon. Click handlers are attached once the binding
 * exists, while text and images are filled in when the layout is ready. Tapping the root finishes
 * the hosting activity, and the switch-account button pushes SwitchAccountFragment.
 */
package vng.com.sdk.internal

import android.graphics.PorterDuff
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import com.bumptech.glide.Glide
import vng.com.sdk.R

internal class ProfileFragment: BaseViewBindingFragment<ProfileBinding, ProfileViewModel>() {

    override fun getViewModelClass(): Class<ProfileViewModel> = ProfileViewModel::class.java

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): ProfileBinding =
        ProfileBinding.inflate(inflater)

    override fun isSetupRequired(): Boolean = false

    override fun onBindingReady() {
        super.onBindingReady()

        binding.root.setOnClickListener(object : ViewEventAdapter() {
            override fun onViewClick(view: View) {
                baseActivity?.finish()
            }
        })

        binding.root.setFragNavController(baseActivity?.fragNavController)

        binding.btnSwitchAccount.setOnSafeClickListener(::onSwitchAccountClick)
    }

    override fun onLayoutReady() {
        super.onLayoutReady()
        binding.btnSwitchAccount.text =
            Html.fromHtml(SdkUtils.getString(R.string.u_switch_account_u))

        // With no user info, only the switch-account label is set, and the rest of the profile
        // keeps its layout defaults.
        val userInfo = ServiceLocator.instance.userInfo ?: return

        // The avatar is cropped to a circle, and sdk_ic_avt shows while it loads.
        Glide.with(binding.imgUser).load(userInfo.avatarUrl).placeholder(R.drawable.sdk_ic_avt)
            .circleCrop().into(binding.imgUser)

        binding.tvUserName.text = userInfo.displayName
        binding.tvUserID.text = "VGA ID: ".plus(userInfo.openId)

        binding.itemProfile.imgIcon.apply {
            setImageResource(userInfo.loginType.defaultStyle.left)
            // SRC_IN replaces the icon's own colours with sdk_text_color but keeps its shape.
            setColorFilter(
                resources.getColor(R.color.sdk_text_color),
                PorterDuff.Mode.SRC_IN
            )
        }

        binding.itemProfile.tvChannel.text = userInfo.loginTypeForProfile()

    }

    private fun onSwitchAccountClick(view: View) {
        pushFragment(SwitchAccountFragment())
    }

    override fun getWidthOverride() = dpToPxGlobal(343)
    override fun getHeightOverride() = dpToPxGlobal(320)
}
