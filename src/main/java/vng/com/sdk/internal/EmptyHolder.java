/*
 * Final class with no fields, methods or constructors of its own.
 */
package vng.com.sdk.internal;

public final class EmptyHolder {
}
