/*
 * Marker interface with no members; its type parameter must extend CachedRequestHolder of any
 * type.
 */
package vng.com.sdk.internal;

public interface ResultSpec<R extends CachedRequestHolder<?>> {}
