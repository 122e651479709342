/* Stand-in for the IronSource SDK's ad info (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
  private final String adNetwork;

  public AdInfo(String adNetwork) { this.adNetwork = adNetwork; }

  @Override public String toString() { return "AdInfo{adNetwork=" + adNetwork + "}"; }
}
