/*
 * Read-only accessors for several credential strings plus an isLoggedIn flag. The interface
 * declares no setters.
 */
package vng.com.sdk.internal;

public interface SdkCredentials {
    String getToken();

    String getSecret();

    String getUserName();

    boolean isLoggedIn();

    String getAuthType();

    String getSessionKey();

    String getId();
}
