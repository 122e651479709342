/*
 * Writes an edit field's trimmed text into a RegisterExtInfo after every change. Characters of
 * code 32 or lower are cut from both ends, and the field keeps the untrimmed text.
 */
package vng.com.sdk.internal

import android.text.Editable
import android.text.TextWatcher
import vng.com.sdk.internal.core.data.models.RegisterExtInfo

class EditTextTrimWatcher(private val info: RegisterExtInfo) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable) {
        // The front scan runs first; once a non-blank character is found, the scan moves to the
        // back end, so an all-blank string never reaches it.
        var xLen = 0
        var yLen = s.toString().length - 1
        var startFound = false
        while (xLen <= yLen) {
            val index = if (startFound) yLen else xLen
            val charAt = s.toString().get(index).code <= 32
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
        // Example: " 12 " gives xLen 1 and yLen 2, so "12" is stored; "" gives subSequence(0, 0).
        info.value = s.toString().subSequence(xLen, yLen + 1).toString()
    }

}
