/* Stand-in for the IronSource SDK's integration check (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public final class IntegrationHelper {
  private IntegrationHelper() {}

  /** Logs what the stand-in has: no ad network adapters. */
  public static void validateIntegration(Activity activity) {
    Log.i("IntegrationHelper", "IronSource stand-in: no ad network adapter is integrated");
  }
}
