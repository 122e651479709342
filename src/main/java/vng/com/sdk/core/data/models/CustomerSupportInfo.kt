package vng.com.sdk.core.data.models

import android.net.Uri

/**
 * The customer-support twin of [UserNotificationInfo]: the same role fields and signed link, plus
 * the player's [content], which the link carries.
 */
open class CustomerSupportInfo(var content: String? = null) : UserNotificationInfo() {

    override fun getLink(callback: (String) -> Unit) {
        super.getLink { url ->
            callback(if (url.isEmpty() || content.isNullOrEmpty()) url else url + "&content=" + Uri.encode(content))
        }
    }
}
