/*
 * View and fragment helpers: click handlers wrapped in ThrottledClickListener, and hiding the soft
 * keyboard.
 */
package vng.com.sdk.internal

import android.content.Context
import android.os.IBinder
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment

internal fun View.setOnSafeClickListener(onSafeClick: (View) -> Unit) {
    setOnClickListener(ThrottledClickListener {
        onSafeClick(it)
    })
}

internal fun Fragment.hideKeyboard() {
    // Does nothing when the fragment has no activity or the service isn't an InputMethodManager.
    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(view?.rootView?.windowToken, 0)
}
