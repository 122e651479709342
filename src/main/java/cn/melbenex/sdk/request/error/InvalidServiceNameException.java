/*
 * Checked exception that RouteTable throws when an invoke name cannot yield a service name before
 * a dot.
 */
package cn.melbenex.sdk.request.error;

/**
 * 服务名称不合法
 */
public class InvalidServiceNameException extends Exception {

    public InvalidServiceNameException() {
        super();
    }

    public InvalidServiceNameException(String message) {
        super(message);
    }
}
