/*
 * Empty interface with no methods; LatencyService extends it, and it adds no behavior to that
 * service.
 */
package vng.com.sdk.internal;

public interface ApiMarker {
}
