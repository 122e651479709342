/*
 * A final concrete form of AbstractSession that adds no members of its own.
 */
package vng.com.sdk.internal;

public final class BaseSession extends AbstractSession {
}
