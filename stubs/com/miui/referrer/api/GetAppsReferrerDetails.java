/* Stand-in for Xiaomi GetApps' referrer details (not served by Maven Central); see GetAppsReferrerClient. */
package com.miui.referrer.api;

public final class GetAppsReferrerDetails {
  private GetAppsReferrerDetails() {}

  public String getInstallReferrer() { return null; }

  public String getInstallVersion() { return null; }

  public long getInstallBeginTimestampSeconds() { return 0; }

  public long getInstallBeginTimestampServerSeconds() { return 0; }

  public long getReferrerClickTimestampSeconds() { return 0; }

  public long getReferrerClickTimestampServerSeconds() { return 0; }
}
