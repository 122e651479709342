/*
 * Stand-in for the AppsFlyer ad revenue module, which Maven Central does not serve. It hands each
 * ad revenue on to the served AppsFlyer SDK (AppsFlyerLib) as an "af_ad_revenue" event. Only the
 * members that PassSdk and vng.com.sdk.internal.AppsFlyerTracker call are here.
 */
package com.appsflyer.adrevenue;

import android.app.Application;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public final class AppsFlyerAdRevenue {
  private static Application application;

  private AppsFlyerAdRevenue() {}

  public static final class Builder {
    private final Application application;

    public Builder(Application application) { this.application = application; }

    public Builder build() { return this; }
  }

  public static void initialize(Builder builder) { application = builder.application; }

  public static void logAdRevenue(String monetizationNetwork, MediationNetwork mediationNetwork,
      Currency currency, double revenue, Map<String, String> nonMandatory) {
    if (application == null) return; // not initialised: AppsFlyer has no context to send with
    Map<String, Object> event = new HashMap<>();
    if (nonMandatory != null) event.putAll(nonMandatory);
    event.put("monetization_network", monetizationNetwork);
    event.put("mediation_network", mediationNetwork.name());
    event.put("af_currency", currency.getCurrencyCode());
    event.put("af_revenue", revenue);
    AppsFlyerLib.getInstance().logEvent(application, "af_ad_revenue", event);
  }
}
