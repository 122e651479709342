/* Stand-in for the IronSource SDK's placement (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.model;

public class Placement {
  private final String placementName;

  public Placement(String placementName) { this.placementName = placementName; }

  public String getPlacementName() { return placementName; }

  @Override public String toString() { return "Placement{" + placementName + "}"; }
}
