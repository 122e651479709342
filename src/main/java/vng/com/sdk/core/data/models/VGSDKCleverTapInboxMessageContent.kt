/*
 * Wraps a CleverTap CTInboxMessageContent by passing it unchanged to the ValueHolder base
 * constructor.
 */
package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.inbox.CTInboxMessageContent

import vng.com.sdk.internal.ValueHolder

class VGSDKCleverTapInboxMessageContent(data: CTInboxMessageContent) :
    ValueHolder<CTInboxMessageContent>(data)
