/*
 * Wraps a lambda in a function-typed class that passes every ButtonConfig it receives on to that
 * lambda.
 */
package vng.com.sdk.internal

class ButtonCallback(private val action: ((button: DialogConfig.ButtonConfig) -> Unit)) :
    (DialogConfig.ButtonConfig) -> Unit {
    override fun invoke(button: DialogConfig.ButtonConfig) {
        action(button)
    }
}
