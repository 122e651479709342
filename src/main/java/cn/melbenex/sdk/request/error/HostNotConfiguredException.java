/*
 * Checked exception that RouteTable.resolveUrl throws when its route list is null or empty.
 */
package cn.melbenex.sdk.request.error;

/**
 * 主机未设置异常
 */
public class HostNotConfiguredException extends Exception {

    public HostNotConfiguredException() {
        super();
    }

    public HostNotConfiguredException(String message) {
        super(message);
    }
}
