/*
 * Carries an Activity as a BaseHolder and hands it back unchanged.
 */
package vng.com.sdk.internal

import android.app.Activity

class ActivityHolder(private val activity: Activity) : BaseHolder() {

    fun getActivity(): Activity = activity
}
