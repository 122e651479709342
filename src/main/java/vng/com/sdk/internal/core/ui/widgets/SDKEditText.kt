/*
 * A text field that switches among three background drawables by state: focused, unfocused with
 * text, and unfocused and empty. The constructors load the drawables from XML attributes through
 * loadAttributes. Every focus or text change then calls updateBackground to apply the matching
 * drawable.
 */
package vng.com.sdk.internal.core.ui.widgets

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.EditText
import vng.com.sdk.R
import vng.com.sdk.internal.DialogHelper
import vng.com.sdk.internal.SdkConstants
import vng.com.sdk.internal.StringUtils

class SDKEditText : EditText {
    /**
     * Shown when the field is unfocused and empty. The setters are private, so only this class and
     * its companion assign these drawables.
     */
    var backgroundDefault: Drawable? = null
        private set
    var backgroundFocused: Drawable? = null
        private set
    var backgroundFilled: Drawable? = null
        private set

    constructor(context: Context) : super(context) {
        loadAttributes(null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(
        context, attributeSet
    ) {
        loadAttributes(attributeSet)
    }

    constructor(context: Context, set: AttributeSet?, i: Int) : super(context, set, i) {
        loadAttributes(set)
    }

    /**
     * With no attribute set, all three drawables stay null and updateBackground clears the
     * background.
     */
    private fun loadAttributes(set: AttributeSet?) {
        if (set != null) {
            val styledAttributes: TypedArray
            // When SdkConstants.INSTANCE.isEnabled is true, each drawable is looked up by
            // attribute name through DialogHelper.withStyledAttributes. Its callback stores the
            // drawable at index 0 of the array it receives. Otherwise the SDKEditText styleable is
            // read directly.
            if (SdkConstants.INSTANCE.isEnabled) {
                DialogHelper.withStyledAttributes(
                    context,
                    set,
                    "sdk_background_default",
                ) { array: TypedArray -> setDefaultBackground(this, array) }
                DialogHelper.withStyledAttributes(
                    context,
                    set,
                    "sdk_background_focused",
                ) { array: TypedArray -> setFocusedBackground(this, array) }
                DialogHelper.withStyledAttributes(
                    context,
                    set,
                    "sdk_background_filled",
                ) { array: TypedArray -> setFilledBackground(this, array) }
            } else {
                styledAttributes =
                    context.obtainStyledAttributes(set, R.styleable.SDKEditText)
                backgroundDefault =
                    styledAttributes.getDrawable(R.styleable.SDKEditText_sdk_background_default)
                backgroundFocused =
                    styledAttributes.getDrawable(R.styleable.SDKEditText_sdk_background_focused)
                backgroundFilled =
                    styledAttributes.getDrawable(R.styleable.SDKEditText_sdk_background_filled)
                // The TypedArray is recycled only after all three drawables have been read from
                // it.
                styledAttributes.recycle()
            }
        }
        // Runs even without attributes, so the first background matches the current focus and
        // text.
        updateBackground()
    }

    /**
     * Gaining or losing focus swaps between the focused drawable and the filled or default one.
     */
    public override fun onFocusChanged(z: Boolean, i: Int, rect: Rect?) {
        super.onFocusChanged(z, i, rect)
        updateBackground()
    }

    /**
     * Each edit checks the state again, so clearing the text while unfocused brings back the
     * default background.
     */
    public override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
        super.onTextChanged(charSequence, i, i2, i3)
        updateBackground()
    }

    private fun updateBackground() {
        // Focus wins over text; when unfocused, a field with text gets backgroundFilled and an
        // empty one gets backgroundDefault.
        setBackground(if (isFocused) backgroundFocused else if (StringUtils.hasText(text)) backgroundFilled else backgroundDefault)
    }

    /**
     * Callbacks passed to withStyledAttributes; each stores the drawable at index 0 into one of
     * the three fields.
     */
    companion object {
        private fun setDefaultBackground(
            sDKEditText: SDKEditText,
            typedArray: TypedArray,
        ) {
            sDKEditText.backgroundDefault = typedArray.getDrawable(0)
        }

        private fun setFocusedBackground(
            sDKEditText: SDKEditText,
            typedArray: TypedArray,
        ) {
            sDKEditText.backgroundFocused = typedArray.getDrawable(0)
        }

        private fun setFilledBackground(
            sDKEditText: SDKEditText,
            typedArray: TypedArray,
        ) {
            sDKEditText.backgroundFilled = typedArray.getDrawable(0)
        }
    }
}
