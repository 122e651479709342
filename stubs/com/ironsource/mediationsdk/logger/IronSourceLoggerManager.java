/* Stand-in for the IronSource SDK's logger (not served by Maven Central); see IronSource. */
package com.ironsource.mediationsdk.logger;

import java.util.HashMap;
import java.util.Map;

public class IronSourceLoggerManager {
  private static final IronSourceLoggerManager LOGGER = new IronSourceLoggerManager();
  private final Map<String, Integer> levels = new HashMap<>();

  public static IronSourceLoggerManager getLogger() { return LOGGER; }

  public void setLoggerDebugLevel(String loggerName, int level) { levels.put(loggerName, level); }
}
