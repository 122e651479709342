/*
 * Stand-in for Xiaomi GetApps' install referrer client, which Maven Central does not serve; the
 * served AppsFlyer SDK asks it for the install referrer at init. There is no GetApps store on this
 * machine, so the connection ends in SERVICE_UNAVAILABLE. Only the members that the AppsFlyer SDK
 * calls.
 */
package com.miui.referrer.api;

import android.content.Context;

public final class GetAppsReferrerClient {
  public static final int SERVICE_UNAVAILABLE = 1;
  public static final Companion Companion = new Companion();

  public static final class Companion {
    public Builder newBuilder(Context context) { return new Builder(); }
  }

  public static final class Builder {
    public GetAppsReferrerClient build() { return new GetAppsReferrerClient(); }
  }

  public void startConnection(GetAppsReferrerStateListener listener) {
    listener.onGetAppsReferrerSetupFinished(SERVICE_UNAVAILABLE);
  }

  public void endConnection() {}

  public boolean isReady() { return false; }

  public GetAppsReferrerDetails getInstallReferrer() {
    throw new IllegalStateException("not connected: no GetApps store on this machine");
  }
}
