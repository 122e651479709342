/*
 * Declares four key strings, each starting with pass_, for a crash collection switch and its app
 * id, project id and API key; INSTANCE is the one object.
 */
package vng.com.sdk.internal;

public final class CrashKeys {
   public static final String PASS_ENABLE_COLLECT_CRASH = "pass_enableCollectCrash";
   public static final String PASS_CRASH_APP_ID = "pass_crash_appId";
   public static final String PASS_CRASH_PROJECT_ID = "pass_crash_projectId";
   public static final String PASS_CRASH_API_KEY = "pass_crash_apiKey";
   public static final CrashKeys INSTANCE = new CrashKeys();

   private CrashKeys() {
   }
}
