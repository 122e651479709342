/*
 * Stand-in for AppsFlyer's licence verification module (com.appsflyer.lvl), which Maven Central
 * does not serve; the served AppsFlyer SDK calls it from its init. A licence check: there is no
 * licence server here, so it always refuses (onLvlFailure). Only the members that the AppsFlyer SDK
 * calls.
 */
package com.appsflyer.lvl;

import android.content.Context;

public final class AppsFlyerLVL {
  public interface resultListener {
    void onLvlResult(String signedData, String signature);

    void onLvlFailure(Exception e);
  }

  private AppsFlyerLVL() {}

  public static void checkLicense(long nonce, Context context, resultListener listener) {
    listener.onLvlFailure(new Exception("no licence server on this machine"));
  }
}
