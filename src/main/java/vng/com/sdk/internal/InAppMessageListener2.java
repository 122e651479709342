/*
 * Single-method callback that receives one InAppMessageModel per call.
 */
package vng.com.sdk.internal;

import vng.com.sdk.internal.core.data.models.InAppMessageModel;

public interface InAppMessageListener2 {
    void onInAppMessage(InAppMessageModel inAppMessage);
}
