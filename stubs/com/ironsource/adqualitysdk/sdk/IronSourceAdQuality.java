/* Stand-in for the IronSource ad quality SDK (not served by Maven Central); see com.ironsource.mediationsdk.IronSource. */
package com.ironsource.adqualitysdk.sdk;

import android.content.Context;

public class IronSourceAdQuality {
  private static final IronSourceAdQuality INSTANCE = new IronSourceAdQuality();
  private String appKey;

  public static IronSourceAdQuality getInstance() { return INSTANCE; }

  public void initialize(Context context, String appKey) { this.appKey = appKey; }
}
