/* Stand-in for the ThinkingData SDK's inner log switch (not served by Maven Central); see TDAnalytics. */
package cn.thinkingdata.core.utils;

public final class TDLog {
  private static boolean enableLogInner;

  private TDLog() {}

  public static void setEnableLogInner(boolean enable) { enableLogInner = enable; }
}
