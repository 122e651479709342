/*
 * Abstract subclass of BaseConfig that adds no members of its own.
 */
package vng.com.sdk.internal;

public abstract class ReportTaskBase extends BaseConfig {
}
