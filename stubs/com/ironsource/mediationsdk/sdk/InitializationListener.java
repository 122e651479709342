/* Stand-in for the IronSource SDK's init listener (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.sdk;

public interface InitializationListener {
  void onInitializationComplete();
}
