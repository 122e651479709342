/* Stand-in for the IronSource SDK's error (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
  private final int errorCode;
  private final String errorMessage;

  public IronSourceError(int errorCode, String errorMessage) {
    this.errorCode = errorCode;
    this.errorMessage = errorMessage;
  }

  @Override public String toString() { return "errorCode:" + errorCode + ", errorMessage:" + errorMessage; }
}
