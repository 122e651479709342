package vng.com.sdk.internal

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.savedstate.SavedStateRegistryOwner
import androidx.viewbinding.ViewBinding
import com.google.gson.annotations.SerializedName
import java.io.Serializable
import javax.inject.Inject
import vng.com.sdk.R
import vng.com.sdk.internal.core.helper.SdkLogger

/**
 * A base dialog fragment that provides a foundation for creating custom dialogs.
 *
 * This abstract class simplifies dialog creation by handling common tasks such as:
 * - Viewing binding.
 * - Dependency injection.
 * - Setting up the ViewModel.
 * - Managing button clicks.
 * - Responding to configuration changes like screen rotation.
 * - Showing the dialog.
 *
 * @param VB The type of [ViewBinding] for this dialog's layout.
 * @param VM The type of [UseCaseViewModel] used by this dialog.
 */
abstract class BaseDialogFragment<VB : ViewBinding, VM : UseCaseViewModel> : DialogFragment(),
    SavedStateRegistryOwner {

    /**
     * Callback listener for button clicks within the dialog.
     */
    private var listener: OnButtonClickListener? = null

    private val isSdLayout: Boolean
        get() = viewModel.isSdLayout()

    private val sdPadding: Int
        get() = viewModel.getSdPadding()

    /**
     * The data binding for the dialog's layout. It is initialized in [onCreateView]
     * and is valid for the lifetime of the view.
     */
    lateinit var binding: VB

    /**
     * The factory to get view model
     */
    @Inject
    lateinit var factory: GuestViewModelFactory

    /**
     * The mode applied when the view is created.
     */
    private var mode = AccountType.NORMAL

    /**
     * Returns true if binding object instance is initialized
     */
    fun hasBinding(): Boolean {
        // Lets callers check for the view binding before touching it, because binding is only
        // assigned in onCreateView.
        return this::binding.isInitialized
    }

    /**
     * The view model for this dialog, initialized in [onViewCreated].
     */
    lateinit var viewModel: VM
        protected set

    /**
     * Called when the dialog is first created. Requests a borderless, full-screen theme,
     * sets whether the dialog is cancelable, and applies custom styling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.SDKTransparentDialogTheme)

        // While onCreate runs, the dialog usually has not been created yet, so this block may be
        // skipped; the isCancelable assignment below still applies in that case.
        dialog?.apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
            window?.setBackgroundDrawableResource(R.color.sdk_transparent)
            this.setCancelable(isCancelableDialog())
            this.setCanceledOnTouchOutside(isCancelableDialog())
        }
        // The isCancelable property reaches the dialog once it is created, which covers the case
        // where the block above did not run.
        this.isCancelable = isCancelableDialog()
    }

    /**
     * Inflates the dialog's layout using the provided [ViewBinding].
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflateBinding(inflater).let {
        binding = it
        binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set mode
        setMode(mode)

        // Inject any necessary dependencies.
        val activity = requireActivity()
        // The subcomponent is built from the host activity and this fragment's lifecycle,
        // saved-state owner and arguments, so it must be created after the fragment is attached
        // and arguments are set.
        val component = activity.createComponent()
        // Injection has to finish before the next step, because factory is a lateinit property
        // filled by inject and reading it earlier throws.
        inject(component)

        // Initialize the ViewModel.
        viewModel = factory.create(getViewModelClass());

        // Update the layout based on current configuration and device type.
        updateLayoutParams()

        // If there are no arguments, the title, content and buttons are left exactly as the layout
        // defines them.
        arguments?.let {
            // Configure the dialog's UI elements based on bundled arguments.
            getTitleView().bindText(it.getSerializable("title") as? TextConfig ?: TextConfig(StringUtils.getString(R.string.notice)))
            // A missing content config hides the content view through bindText.
            getContentView().bindText(it.getSerializable("content") as? TextConfig)
            // The fallback here is VERTICAL, while Builder defaults to HORIZONTAL, so a bundle
            // without this key lays the buttons out differently from a default Builder.
            val orientation = it.getSerializable("orientation_mode") as? Orientation ?: Orientation.VERTICAL
            getButtonContainer()?.let { views ->
                views.orientation = orientation.getCode()
            }

            // Add buttons that have a text configuration.
            val buttons = it.getSerializable("buttons") as? ArrayList<ButtonConfig>
            buttons?.forEachIndexed { index, button ->
                val theme = button.getStyle() ?: ButtonStyle.PRIMARY
                val themeContext = ContextThemeWrapper(
                    context, theme.getStyleRes()
                )
                // The style is passed both as the wrapper theme and as the default style resource,
                // so the chosen ButtonStyle attributes reach the Button.
                val buttonView = Button(themeContext, null, theme.getStyleRes())
                // A button without a text config is never bound and never added below, so it gets
                // no click listener and does not take up space.
                val hasText = if (button.getText() != null) {
                    bindButton(buttonView, button)
                    true
                } else {
                    false
                }

                // A custom LayoutConfig replaces the defaults completely: its width, height,
                // weight and all four margins are used as given.
                val layoutParams = if (button.getLayout() != null) {
                    button.getLayout()?.run {
                        LinearLayout.LayoutParams(
                            getWidth(),
                            getHeight(),
                            getWeight()
                        ).apply {
                            leftMargin = getLeftMargin()
                            rightMargin = getRightMargin()
                            topMargin = getTopMargin()
                            bottomMargin = getBottomMargin()
                        }
                    }
                } else {
                    // Default buttons share the row equally by weight 1 at a height of 40 dp, and
                    // every button except the first gets a 2 dp left margin as a gap.
                    LinearLayout.LayoutParams(
                        MATCH_PARENT, 40.dpToPxGlobal, 1F
                    ).apply {
                        leftMargin = if (index == 0) 0 else 2.dpToPxGlobal
                    }
                }
                getButtonContainer()?.apply {
                    if (hasText) {
                        addView(buttonView, layoutParams)
                    }
                }
            }
        }
    }

    /**
     * Called when the device configuration changes (e.g., rotation).
     * Re-apply layout parameters to ensure correct sizing.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Screen width changes on rotation, so the width cap and the window size are recomputed
        // here.
        updateLayoutParams()
    }

    /**
     * Updates the dialog's window dimensions. Adjusts layout parameters
     * for either the full-screen layout with padding or the wrap-content layout.
     */
    private fun updateLayoutParams() {
        // SD layout fills the window and insets the content by sdPadding dp on every side;
        // otherwise the window wraps the content.
        if (isSdLayout) {
            val params = (binding.root.layoutParams as? FrameLayout.LayoutParams)
                ?: FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)

            val margin = sdPadding.dpToPxGlobal
            params.setMargins(margin, margin, margin, margin)

            binding.root.layoutParams = params
            dialog?.window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        } else {
            // Wrap-content layout limited to 90% of the screen width
            val params = (binding.root.layoutParams as? FrameLayout.LayoutParams)
                ?: FrameLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT)

            // Caps the width at 90% of the screen, so an override can only narrow the dialog. For
            // example, a 1080 px screen gives a 972 px cap, and an override of 1200 still yields
            // 972.
            val maxWidth = ScreenMetrics.width * 90 / 100
            params.width = minOf(getWidthOverride() ?: maxWidth, maxWidth)
            // The height override is used as given with no cap, and WRAP_CONTENT is the fallback
            // when there is none.
            val dp = getHeightOverride() ?: WRAP_CONTENT
            params.height = dp

            SdkLogger.log(SdkLogger.LogType.UI, "Set layout params, width: ${params.width}, height: $dp")

            binding.root.layoutParams = params
            dialog?.window?.setLayout(params.width, params.height)
        }
    }

    /**
     * Returns the listener notified of button click events.
     */
    fun getListener() = listener

    /**
     * Sets a listener to be notified of button click events.
     */
    fun setListener(listener: OnButtonClickListener?) {
        this.listener = listener
    }

    /**
     * Prevents this dialog from being shown directly. Use [showWithBuilder] instead.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // All three public show entry points throw, so showWithBuilder is the only way to display
        // the dialog, which guarantees the arguments bundle comes from a Builder.
        throw Exception("Use showWithBuilder method instead")
    }

    /**
     * Prevents this dialog from being shown directly. Use [showWithBuilder] instead.
     */
    override fun showNow(manager: FragmentManager, tag: String?) {
        throw Exception("Use showWithBuilder method instead")
    }

    /**
     * Prevents this dialog from being shown directly. Use [showWithBuilder] instead.
     */
    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        throw Exception("Use showWithBuilder method instead")
    }

    /**
     * Builds the subcomponent used for dependency injection.
     */
    private fun FragmentActivity.createComponent(): SdkSubcomponent {
        return ServiceLocator.getInstance().getPassSdkComponent().dialogComponentBuilder()
            .activity(this)
            .deviceType(DeviceType.DEFAULT)
            .build()
            .plus(SavedStateModule(this@BaseDialogFragment.lifecycle, this@BaseDialogFragment, arguments))
    }

    /**
     * Sets the current mode.
     */
    open fun setMode(mode: AccountType) {
        this.mode = mode
    }

    /**
     * Sets up a button's text and click listener.
     */
    fun bindButton(button: Button, dialogButton: ButtonConfig) {
        dialogButton.getText()?.let { button.bindText(it) }
        button.setOnClickListener {
            // The listener is read when the click happens, so a listener set after binding still
            // receives clicks, and a null listener makes the click do nothing.
            listener?.onButtonClick(this, dialogButton)
        }
    }

    /**
     * Inflates the dialog's layout using the provided [ViewBinding].
     */
    abstract fun inflateBinding(inflater: LayoutInflater): VB

    /**
     * Injects dependencies into the dialog using the [SdkSubcomponent].
     */
    abstract fun inject(component: SdkSubcomponent)

    /**
     * Defaults to a dialog that cannot be dismissed by back press or by touching outside it. This
     * value is read in onCreate.
     */
    open fun isCancelableDialog(): Boolean {
        return false
    }

    /**
     * Return view model instance to create variable binding
     */
    abstract fun getViewModelClass(): Class<VM>

    /**
     * Returns the [TextView] for the dialog's title.
     */
    open fun getTitleView(): TextView? = null

    /**
     * Returns the [TextView] for the dialog's body content.
     */
    open fun getContentView(): TextView? = null

    /**
     * Returns the [LinearLayout] that serves as a container for the dialog's buttons.
     */
    open fun getButtonContainer(): LinearLayout? = null

    /**
     * Provides an optional override for the dialog's width in pixels.
     */
    open fun getWidthOverride(): Int? = null

    /**
     * Provides an optional override for the dialog's height in pixels.
     */
    open fun getHeightOverride(): Int? = null

    /**
     * A builder class for easily constructing the dialog's arguments.
     */
    open class Builder {
        private var title: TextConfig? = null
        private var message: TextConfig? = null
        private var buttons: ArrayList<ButtonConfig> = arrayListOf()
        private var orientation: Orientation = Orientation.HORIZONTAL

        fun setMessage(messageConfig: TextConfig) = apply {
            this.message = messageConfig
        }

        fun setTitle(titleConfig: TextConfig) = apply {
            this.title = titleConfig
        }

        fun setOrientation(orientation: Orientation) = apply {
            this.orientation = orientation
        }

        fun addButton(btn: ButtonConfig) = apply {
            buttons.add(btn)
        }

        /**
         * Converts the builder's data into a [Bundle] to be passed as arguments.
         */
        open fun toBundle() = Bundle().apply {
            // Title and message are put into the bundle only when they were set, so the fragment
            // can tell when to apply its fallback or hide the view.
            title?.run { putSerializable("title", this) }
            message?.run { putSerializable("content", this) }
            putSerializable("orientation_mode", orientation)
            // The buttons list is always stored, even when empty, and an empty list adds no
            // buttons.
            putSerializable("buttons", buttons)
        }
    }

    /**
     * Data class for configuring a dialog button.
     */
    class ButtonConfig(private var id: Int = 0) : Serializable {
        @SerializedName("textConfig")
        private var text: TextConfig? = null

        @SerializedName("layoutParams")
        private var layout: LayoutConfig? = null

        @SerializedName("style")
        private var style: ButtonStyle? = null

        fun getStyle() = style

        fun setStyle(style: ButtonStyle) = apply {
            this.style = style
        }

        fun getId() = id

        fun setId(id: Int) {
            this.id = id
        }

        fun setTag(id: Int) = apply {
        }

        fun setText(textConfig: TextConfig) = apply {
            text = textConfig
        }

        fun getText() = text

        fun setLayout(layoutParams: LayoutConfig) = apply {
            layout = layoutParams
        }

        fun getLayout() = layout

        fun setRank(i: Int) = apply {
        }

        fun setSpacing(i: Int) = apply {
        }

        fun setPriority(i: Int) = apply {
        }

        /** The screens' other name for setPriority (both take the button's drawable). */
        fun withBackground(i: Int) = setPriority(i)
    }

    /** FacebookSocial's names for the two configs. */
    typealias DialogMessage = TextConfig
    typealias DialogButton = ButtonConfig

    /**
     * Data class for configuring text properties in a dialog.
     */
    class TextConfig(private var text: CharSequence = "") : Serializable {
        @SerializedName("textSize")
        private var textSize: Float? = null

        @SerializedName("textStyle")
        private var textStyle: TextStyle? = null

        @SerializedName("isAllCap")
        private var allCaps: Boolean? = null

        @SerializedName("textColor")
        private var textColor: Int? = null

        fun getText() = text

        fun setText(text: CharSequence) {
            this.text = text
        }

        fun getTextSize() = textSize

        fun getTextStyle() = textStyle

        fun isAllCaps() = allCaps

        fun getTextColor() = textColor

        fun withText(text: CharSequence) = apply {
            this.text = text
        }

        fun withTextRes(@StringRes text: Int) = apply {
            this.text = StringUtils.getString(text)
        }

        fun withTextColorRes(@ColorRes textColor: Int) = apply {
            this.textColor =
                ContextCompat.getColor(ServiceLocator.getInstance().getContextSdk(), textColor)
        }

        fun withTextSize(textSize: Float) = apply {
            this.textSize = textSize
        }

        fun withTextStyle(textStyle: TextStyle) = apply {
            this.textStyle = textStyle
        }

        fun withTextColor(textColor: Int) = apply {
            this.textColor = textColor
        }

        fun withTextColorHex(textColor: String) = apply {
            this.textColor = Color.parseColor(textColor)
        }

        fun withAllCaps(isAllCaps: Boolean) = apply {
            this.allCaps = isAllCaps
        }
    }

    /**
     * A callback interface for handling button clicks.
     */
    fun interface OnButtonClickListener {
        /**
         * Called when a button in the dialog is clicked.
         *
         * @param dialog The [BaseDialogFragment] that was displayed.
         * @param button The [ButtonConfig] of the button that was clicked.
         */
        fun onButtonClick(dialog: BaseDialogFragment<*, *>, button: ButtonConfig)
    }

    /**
     * An enum class for handling position of buttons inside the dialog
     * @property code the code for position
     */
    enum class Orientation(private val code: Int) {
        HORIZONTAL(LinearLayout.HORIZONTAL),
        VERTICAL(LinearLayout.VERTICAL);

        fun getCode() = code
    }

    /**
     * An enum class for handling style for button
     * @property styleRes the theme style for button style
     */
    enum class ButtonStyle(@StyleRes private val styleRes: Int) {
        PRIMARY(R.style.SDKTheme_Button_Primary),
        SECONDARY(R.style.SDKTheme_Button_Secondary);

        fun getStyleRes() = styleRes
    }

    /**
     * An enum class for handling text style
     * @property code code for style
     */
    enum class TextStyle(private val code: Int) {
        NORMAL(Typeface.NORMAL),
        BOLD(Typeface.BOLD),
        ITALIC(Typeface.ITALIC),
        BOLD_ITALIC(Typeface.BOLD_ITALIC);

        fun getCode() = code
    }

    /**
     * Define layout configurations for buttons in a dialog.
     *
     * @property width The width of the button. Default is 0.
     * @property height The height of the button. Default is 0.
     * @property weight The weight of the button, used in weighted layouts. Default is 0f.
     * @property leftMargin The left margin of the button in pixels. Default is 0.
     * @property rightMargin The right margin of the button in pixels. Default is 0.
     * @property topMargin The top margin of the button in pixels. Default is 0.
     * @property bottomMargin The bottom margin of the button in pixels. Default is 0.
     */
    class LayoutConfig(
        private val width: Int = 0,
        private val height: Int = 0,
        private val weight: Float = 0F,
        private val leftMargin: Int = 0,
        private val rightMargin: Int = 0,
        private val topMargin: Int = 0,
        private val bottomMargin: Int = 0
    ) : Serializable {
        fun getWidth() = width
        fun getHeight() = height
        fun getWeight() = weight
        fun getBottomMargin() = bottomMargin
        fun getLeftMargin() = leftMargin
        fun getRightMargin() = rightMargin
        fun getTopMargin() = topMargin
    }

    /**
     * Binds a [TextConfig] to a [TextView] or [Button].
     *
     * @param dialogText The [TextConfig] to apply. If null, the view's visibility is set to GONE.
     */
    fun TextView?.bindText(dialogText: TextConfig?) {
        // A null view is a no-op. A view whose config is null is hidden.
        if (this == null || dialogText == null) {
            this?.visibility = GONE
            return
        }
        visibility = VISIBLE
        // A blank or empty text is replaced with the notice string, so a visible view never shows
        // empty text.
        text = dialogText.getText().takeIf { !it.isNullOrBlank() } ?: StringUtils.getString(R.string.notice)
        // Color, size (sp), style and caps are applied only where the config sets them.
        dialogText.getTextColor()?.let { setTextColor(it) }
        dialogText.getTextSize()?.let { textSize = it }
        dialogText.getTextStyle()?.let { setTypeface(typeface, it.getCode()) }
        dialogText.isAllCaps()?.let { isAllCaps = it }
    }

    /**
     * Displays the dialog with the provided [Builder] arguments.
     *
     * @param builder The builder containing the dialog's configuration.
     * @param manager The FragmentManager to be used for showing the dialog.
     * @param tag A tag string to identify the dialog.
     */
    fun showWithBuilder(builder: Builder, manager: FragmentManager, tag: String) {
        arguments = builder.toBundle()
        // Calls the DialogFragment implementation directly, because this class's own show
        // overloads always throw; arguments must be set first so onViewCreated can read them.
        super.show(manager, tag)
    }
}
