package vng.com.sdk.internal

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import vng.com.sdk.internal.core.helper.CustomTextAppearanceSpan
import vng.com.sdk.internal.core.helper.CustomTypefaceSpan

class SpannableBuilder private constructor(var context: Context, spannableImpl: TextMatcher) {
    /**
     * Interface for link click callback
     */
    interface LinkClickListener {
        fun onLinkClick(url: String)
    }
    /**
     * Custom ClickableSpan for handling link clicks
     */
    private class ClickableLinkSpan(
        private val listener: LinkClickListener,
        private val matcher: TextMatcher,
    ) : ClickableSpan() {
        /**
         * The clicked text itself is passed as the url argument.
         */
        override fun onClick(widget: View) {
            listener.onLinkClick(matcher.text.toString())
        }

        override fun updateDrawState(ds: TextPaint) {
            // Setting underline and color here replaces the default link styling of ClickableSpan.
            ds.isUnderlineText = matcher.isUnderline

            // Apply color if specified, otherwise use default
            matcher.color?.let { color ->
                ds.color = color
            }
        }
    }

    private val spans: MutableList<TextMatcher> = ArrayList()

    /**
     * Initialize with the first span.
     */
    init {
        addSpan(spannableImpl)
    }

    fun addSpan(spannableImpl: TextMatcher): SpannableBuilder {
        spans.add(spannableImpl)
        return this
    }


    /**
     * Build the final SpannableString with all spans applied
     */
    fun build(): SpannableString {

        // The first matcher is the base text. It is met again in the loop, so it may be combined
        // with itself.
        var tm : TextMatcher = spans[0]
        for(tmDef in spans) {
            // Spans without a combine flag are not merged into the text
            val combine = tmDef.combineFlag ?: continue
            if (combine) {
                tm = tm.combineWith(tmDef)
            } else tm = tm.appendTo(tmDef)
        }

        // Create full text for position calculation
        val fullText = tm.text
        val spannable = SpannableString(fullText)

        // Find positions for each text value and apply appropriate type-specific spans
        for (spanImpl in spans) {
            // Indexed matchers return start/end pairs, and each range is extended by the matcher
            // length.
            if (spanImpl.isIndexed) {
               val indices =  tm.findPositions(spanImpl)
               if (indices == null || indices.isEmpty()) {
                   continue
               }

                // Apply spans for each occurrence (every 2 elements, from 0 to size-1, step 2)
                for (i in 0..<indices.size step 2) {
                    val startIndex = indices[i]
                    // Needs an even-sized list, because an odd size throws at the last index.
                    val endIndex = indices[i + 1]
                    applySpan(spannable, spanImpl, startIndex, endIndex+spanImpl.length)

                }
            } else {
                val indices =  tm.findPositions(spanImpl)
                indices?.map { it->
                    val endIndex = it + spanImpl.length
                    // Skips "not found" results and ranges that would run past the end of the
                    // text.
                    if (it == -1 || endIndex > tm.length){
                        return@map
                    }
                    applySpan(spannable, spanImpl, it, endIndex)
                }

            }
        }
        return spannable
    }

    /**
     * Apply the styles of [spanImpl] to a specific range
     */
    private fun applySpan(spannable: SpannableString, spanImpl: TextMatcher, start: Int, end: Int) {

        // Try CustomTextAppearanceSpan if style resource is available
        spanImpl.getTextAppearance()?.let {
            spannable.setSpan(
                CustomTextAppearanceSpan(context, it),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        spanImpl.getTypeface()?.let {
            // Typeface spans are inclusive at the start, unlike the other spans, which are
            // exclusive at both ends.
            spannable.setSpan(CustomTypefaceSpan(it), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Apply text color
        spanImpl.color?.let {
            spannable.setSpan(
                ForegroundColorSpan(it),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Apply clickable link if this is a link
        spanImpl.getLinkListener()?.let {
            spannable.setSpan(
                ClickableLinkSpan(it, spanImpl),
                start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Each extra span is applied with its own flags, taken from the second element of the
        // pair.
        spanImpl.getExtraSpans()?.forEach { tSpan->
            spannable.setSpan(
                tSpan.first,
                start, end,
                tSpan.second
            )
        }
    }

    companion object {
        /**
         * Create a new SpannableBuilder with context
         * @param context The context for accessing resources (required for TextAppearance styles)
         * @param parentSpannableEx The parent type- determines the main parsing logic
         */
            @JvmStatic
            fun create(context: Context, parentSpannableEx: TextMatcher): SpannableBuilder =
                SpannableBuilder(context, parentSpannableEx)


    }
}
