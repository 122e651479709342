/*
 * Final subclass of BaseStore that adds no members.
 */
package vng.com.sdk.internal;

public final class SdkInitTask extends BaseStore {
}
