/*
 * Dialog button callback that, whichever button is pressed, re-shows the fragment's hidden panel.
 */
package vng.com.sdk.internal

class DialogDismissListener(private val fragment: ForgotPasswordFragment) : (DialogButton) -> Unit {
    override fun invoke(button: DialogButton) {
        fragment.showResultPanel()
    }

}
