package vng.com.sdk.internal

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

/** Runs [action] after each change of the text (EmailLoginFragment's fields). */
internal fun TextView.afterTextChanged(action: (Editable?) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) = action(s)
    })
}

/** The Parcelable under [key], read with the typed call where the platform has it (API 33+). */
internal inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) getParcelable(key, T::class.java)
    else @Suppress("DEPRECATION") getParcelable(key)

/** The field [name] of this object, looked up on its class and then its superclasses. */
private fun Any.findField(name: String): java.lang.reflect.Field? {
    var type: Class<*>? = javaClass
    while (type != null) {
        type.declaredFields.firstOrNull { it.name == name }?.let { return it.apply { isAccessible = true } }
        type = type.superclass
    }
    return null
}

/** Reads the (private) field [name]; null when there is no such field (EventButtonView's FAB sizes). */
@Suppress("FunctionName", "UNCHECKED_CAST")
internal fun <T> Any.ReflectionUtils_run(name: String): T? = findField(name)?.get(this) as T?

/** Writes the (private) field [name]; nothing happens when there is no such field. */
@Suppress("FunctionName")
internal fun Any.ReflectionUtils_set(name: String, value: Any?) {
    findField(name)?.set(this, value)
}

/** Takes the view out of the layout (LoginAccountView's unlabelled row). */
internal fun android.view.View.hide() {
    visibility = android.view.View.GONE
}
