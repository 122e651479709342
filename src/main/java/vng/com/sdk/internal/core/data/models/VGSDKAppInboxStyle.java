/*
 * Abstract subclass of ModelInfoImpl that adds no fields or methods.
 */
package vng.com.sdk.internal.core.data.models;

public abstract class VGSDKAppInboxStyle extends ModelInfoImpl { }
