/* Stand-in for the AppsFlyer ad revenue module's mediation names (not served by Maven Central); see AppsFlyerAdRevenue. */
package com.appsflyer.adrevenue.adnetworks.generic;

/** The mediations that vng.com.sdk.core.enums.VGSDKAdRevenueMediationNetwork maps to. */
public enum MediationNetwork {
  IRONSOURCE,
  APPLOVIN_MAX,
  GOOGLE_ADMOB,
  CUSTOM_MEDIATION
}
