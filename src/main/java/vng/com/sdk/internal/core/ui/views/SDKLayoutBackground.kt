package vng.com.sdk.internal.core.ui.views

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import vng.com.sdk.R
import vng.com.sdk.internal.NavigationController
import vng.com.sdk.internal.SdkLayoutBackgroundBinding
import vng.com.sdk.internal.ViewEventListener

/**
 * The frame of the account screens: a header (SdkLayoutBackgroundBinding) over the screen's own
 * views. Its mode (sdk_background_mode, AccountScreen) says which header buttons show. A
 * ViewEventListener set as click listener hears a tap on the frame (onViewClick), on close
 * (onViewDismissed) and on back (onViewCancelled); without one, back goes back one screen and
 * close closes the activity.
 */
class SDKLayoutBackground @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    val binding: SdkLayoutBackgroundBinding =
        SdkLayoutBackgroundBinding.inflate(LayoutInflater.from(context), this)

    var mode: AccountScreen = AccountScreen.NONE
        private set

    private var navController: NavigationController? = null
    private var events: ViewEventListener? = null

    init {
        val styled = context.obtainStyledAttributes(attrs, R.styleable.SDKLayoutBackground)
        setMode(AccountScreen.fromValue(styled.getInt(R.styleable.SDKLayoutBackground_sdk_background_mode, -1)))
        styled.recycle()
        binding.btnCloseLayout.setOnClickListener { view ->
            events?.onViewDismissed(view) ?: findActivity()?.finish()
        }
        binding.backLoginMethodLayout.setOnClickListener { view ->
            events?.onViewCancelled(view) ?: navController?.popBackStack()
        }
    }

    /** Dialog modes show the title alone; the others show close, and back once a screen lies under. */
    fun setMode(mode: AccountScreen) {
        this.mode = mode
        val dialog = mode == AccountScreen.DIALOG || mode == AccountScreen.DIALOG_ACCOUNT
        binding.btnCloseLayout.visibility = if (dialog || mode == AccountScreen.NONE) View.GONE else View.VISIBLE
        updateBack()
    }

    fun setFragNavController(navController: NavigationController?) {
        this.navController = navController
        updateBack()
    }

    override fun setOnClickListener(l: OnClickListener?) {
        events = l as? ViewEventListener
        val listener = events
        super.setOnClickListener(if (listener == null) l else OnClickListener { listener.onViewClick(it) })
    }

    private fun updateBack() {
        val underneath = (navController?.stackCount ?: 0) > 1
        val dialog = mode == AccountScreen.DIALOG || mode == AccountScreen.DIALOG_ACCOUNT
        binding.backLoginMethodLayout.visibility = if (underneath && !dialog) View.VISIBLE else View.INVISIBLE
    }

    private fun findActivity(): Activity? {
        var current: Context? = context
        while (current is ContextWrapper) {
            if (current is Activity) return current
            current = current.baseContext
        }
        return null
    }
}
