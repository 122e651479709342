/*
 * Copies an autocomplete field's text into a RegisterExtInfo: after each edit, info.value gets the
 * text with leading and trailing characters of code 32 or lower removed, while the field itself
 * keeps what was typed.
 */
package vng.com.sdk.internal

import android.text.Editable
import android.text.TextWatcher
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class AutoCompleteTrimWatcher(private val info: RegisterExtInfo) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        // xLen moves forward to the first non-blank character, then yLen moves back to the last
        // one; text that is empty or all blank leaves xLen past yLen and stores "".
        var xLen = 0
        var yLen = editable.toString().length - 1
        var startFound = false
        while (xLen <= yLen) {
            val index = if (startFound) yLen else xLen
            val charAt = editable.toString()[index].code <= 32
            if (!startFound) {
                if (!charAt) {
                    startFound = true
                } else {
                    xLen++
                }
            } else if (!charAt) {
                break
            } else {
                yLen--
            }
        }
        // Example: "  ab " stops with xLen 2 and yLen 3, so "ab" is stored.
        info.value = editable.toString().subSequence(xLen, yLen + 1).toString()
    }
}
