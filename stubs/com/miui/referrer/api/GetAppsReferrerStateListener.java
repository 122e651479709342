/* Stand-in for Xiaomi GetApps' referrer listener (not served by Maven Central); see GetAppsReferrerClient. */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {
  void onGetAppsReferrerSetupFinished(int responseCode);

  void onGetAppsServiceDisconnected();
}
