/* Stand-in for the Zalo SDK's application hook (not served by Maven Central); see ZaloSDK. */
package com.zing.zalo.zalosdk.oauth;

import android.app.Application;

public final class ZaloSDKApplication {
  private static Application application;

  private ZaloSDKApplication() {}

  public static void wrap(Application app) { application = app; }
}
