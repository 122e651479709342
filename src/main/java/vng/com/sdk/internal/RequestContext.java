/*
 * Marker interface that extends LoginApi without adding members.
 */
package vng.com.sdk.internal;

public interface RequestContext extends LoginApi {
}
