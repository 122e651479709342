/*
 * Resolves invoke names through the RouteTable currently held by ConfigManager, returning null
 * when no table is configured.
 */
package cn.melbenex.sdk.request.route;

import cn.melbenex.sdk.config.ConfigManager;

import com.fenvevio.aclog.log.NGLog;

/**
 * 路由表实现
 */
public class RouteTableResolver implements UrlResolver{

    private static NGLog log = NGLog.createNGLog(
            RouteTableResolver.class.getName()
    );

    /**
     * 解析服务名称， 返回相应的主机URL
     */
    @Override
    public String resolve(String invokeUrl) {
        // Route errors, such as an empty table or a dotless name, are logged and also come back as
        // null.
        try {
            RouteTable routeTable = ConfigManager.getInstance().get(RouteTable.class);
            return (routeTable == null) ? null : routeTable.resolveUrl(invokeUrl);
        }catch (Exception e) {
            log.w(e);
        }

        return null;
    }
}
