/*
 * A dialog fragment that gives its base class the content, button and title views from
 * DialogBinding, its view-model class and an injection hook. The base class drives inflation and
 * calls these getters. setMode forwards the mode to the base, then maps NORMAL to the DIALOG
 * background and ACCOUNT to DIALOG_ACCOUNT.
 */
package vng.com.sdk.internal

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import vng.com.sdk.internal.core.ui.views.AccountScreen

internal open class SdkDialogView : BaseDialogFragment<DialogBinding, SdkDialogViewModel>() {
    override fun getContentView(): TextView = binding.contentView
    override fun getButtonContainer(): LinearLayout = binding.lltButtons
    /**
     * The title lives inside the background layout's own binding, not in DialogBinding directly.
     */
    override fun getTitleView(): TextView = binding.layoutBackground.binding.lblTitleText

    override fun getViewModelClass(): Class<SdkDialogViewModel> = SdkDialogViewModel::class.java

    override fun inject(injectionComponent: SdkSubcomponent) {
        injectionComponent.inject(this)
    }

    override fun inflateBinding(inflater: LayoutInflater): DialogBinding {
        return DialogBinding.inflate(inflater)
    }

    override fun setMode(mode: AccountType) {
        super.setMode(mode)
        // With no binding yet, the restyle is skipped, so a mode set before inflation only reaches
        // the base class.
        if (hasBinding()) {
            when (mode) {
                AccountType.NORMAL -> binding.layoutBackground.setMode(AccountScreen.DIALOG)
                AccountType.ACCOUNT -> binding.layoutBackground.setMode(AccountScreen.DIALOG_ACCOUNT)
            }
        }
    }
}

/** The SDK dialog under the name PermissionRequester shows; a class, since the Java injectors name it. */
internal class DialogHandle : SdkDialogView()
