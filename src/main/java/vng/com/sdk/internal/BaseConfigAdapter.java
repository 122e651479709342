/*
 * Abstract subclass of BaseConfig that declares no members of its own.
 */
package vng.com.sdk.internal;

public abstract class BaseConfigAdapter extends BaseConfig{}
