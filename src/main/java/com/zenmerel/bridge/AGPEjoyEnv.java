/*
 * Holds one process-wide privacy-consent flag in a static field, which stays false until
 * setPrivacyAgreed is called.
 */
package com.zenmerel.bridge;

public class AGPEjoyEnv {
    private static boolean isPrivacyAgreed = false;

    public static boolean isPrivacyAgreed() {
        return isPrivacyAgreed;
    }

    public static void setPrivacyAgreed(boolean privacyAgreed) {
        isPrivacyAgreed = privacyAgreed;
    }
}
