/*
 * Accepts an edit only when the whole inserted text matches the pattern. A mismatch returns an
 * empty string, which drops the insertion, and null keeps it unchanged.
 */
package vng.com.sdk.internal

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

class RegexInputFilter(private val pattern: Pattern) : InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        // The full source is matched, so pasting "ab1" under [a-z]* discards all three characters.
        return if (!pattern.matcher(source).matches()) {
            ""
        } else null
    }

    constructor(pattern: String) : this(
        Pattern.compile(
            pattern, Pattern.UNICODE_CASE
        )
    ) {
    }
}
