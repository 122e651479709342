/*
 * Receives the translated text once translation finishes.
 */
package vng.com.sdk.core.interfaces

interface TranslateListener {
    fun onComplete(outputContent: String)
}
