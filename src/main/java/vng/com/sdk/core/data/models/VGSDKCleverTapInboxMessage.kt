/*
 * Wraps a CleverTap CTInboxMessage by passing it to the DataHolder base constructor.
 */
package vng.com.sdk.core.data.models

import com.clevertap.android.sdk.inbox.CTInboxMessage

import vng.com.sdk.internal.DataHolder

class VGSDKCleverTapInboxMessage(data: CTInboxMessage) :
    DataHolder<CTInboxMessage>(data)
