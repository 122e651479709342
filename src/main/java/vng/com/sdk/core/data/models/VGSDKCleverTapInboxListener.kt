package vng.com.sdk.core.data.models

import vng.com.sdk.core.interfaces.VGSDKAppInboxListener

/** Clicks in the CleverTap app inbox (VGSDKAppInboxCleverTapProvider). */
interface VGSDKCleverTapInboxListener :
    VGSDKAppInboxListener<VGSDKCleverTapInboxMessage, VGSDKCleverTapInboxMessageContent>
