/*
 * Stand-in for CleverTap's push templates module, which Maven Central does not serve. It renders
 * each CleverTap push through the served CleverTap SDK's own notification builder, without the
 * module's rich templates. Only the constructor that PassSdk calls, and the interface that
 * CleverTapAPI.setNotificationHandler takes, are here.
 */
package com.clevertap.android.pushtemplates;

import android.content.Context;
import android.os.Bundle;
import com.clevertap.android.sdk.CleverTapAPI;
import com.clevertap.android.sdk.interfaces.NotificationHandler;
import com.clevertap.android.sdk.pushnotification.PushConstants;

public class PushTemplateNotificationHandler implements NotificationHandler {
  @Override
  public boolean onMessageReceived(Context context, Bundle message, String pushType) {
    CleverTapAPI.createNotification(context, message);
    return true;
  }

  @Override
  public boolean onNewToken(Context context, String token, String pushType) {
    CleverTapAPI.tokenRefresh(context, token, PushConstants.PushType.FCM);
    return true;
  }
}
