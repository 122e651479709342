/*
 * Appends pieces to one SpannableStringBuilder and puts a TouchableSpan over each touchable piece;
 * build returns that same builder, so later appends change the returned text too.
 */
package com.torbenix.fenvevio.touchspan;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

/**
 * Builds a text from plain pieces and touchable ones (a TouchableSpan in a colour resource's
 * colour, underlined while withUnderLine(true) holds).
 */
public class RichTextBuilder {
    private final Context context;
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private boolean underLine;

    public RichTextBuilder(Context context) {
        this.context = context;
    }

    public RichTextBuilder withUnderLine(boolean underLine) {
        this.underLine = underLine;
        return this;
    }

    public RichTextBuilder append(CharSequence text) {
        builder.append(text);
        return this;
    }

    public RichTextBuilder appendTouchableText(CharSequence text, int colorRes, TouchableSpan.OnClickListener listener) {
        TouchableSpan span = new TouchableSpan(text, context.getResources().getColor(colorRes), listener);
        // The underline flag is read now, so withUnderLine affects only pieces appended after it.
        span.setUnderlineEnable(underLine);
        int start = builder.length();
        builder.append(text);
        // Start is taken before the append so the span covers exactly this piece; exclusive bounds
        // keep text appended later outside it.
        builder.setSpan(span, start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public Spannable build() {
        return builder;
    }
}
