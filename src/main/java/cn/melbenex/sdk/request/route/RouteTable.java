/*
 * Maps an invoke name to a base URL using a configured list of routes. An entry typed "service"
 * matches when its scope list contains the full invoke name. Failing that, the text before the
 * first dot is matched against the scopes of all other entries, in list order, and the first hit
 * wins.
 */
package cn.melbenex.sdk.request.route;

import cn.melbenex.sdk.config.ConfigKey;
import cn.melbenex.sdk.request.error.HostNotConfiguredException;
import cn.melbenex.sdk.request.error.InvalidServiceNameException;
import cn.melbenex.sdk.utils.ValueUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 路由表定义
 *
 * {
 *     "route" : [
 *          {"url" : "...",
 *           "type" : "host",  # host , service
 *           "scope" : ["A", "B", "C"]
 *          },
 *          ...
 *        ]
 * }
 *
 * 解析规则
 * 先查找type为service且scope含有调用名称的条目
 * 如果没有，取调用名称中第一个"."之前的服务名称，查找scope含有该服务名称的非service条目
 */
@ConfigKey(key = "route")
public class RouteTable {

    /**
     * 路由表定义
     */
    @SerializedName("route")
    @Expose
    private List<Route> routes;

    public static class Route {

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("type")
        @Expose
        private String type;

        @SerializedName("scope")
        @Expose
        private List<String> scopes;

        /**
         * Caches the case-insensitive type check on first use, so "Service" also counts; a null
         * type counts as a host entry.
         */
        private Boolean serviceFlag;
        public boolean isService() {
            if(serviceFlag == null) {
                serviceFlag = "service".equalsIgnoreCase(type);
            }
            return serviceFlag;
        }

        public boolean matchesScope(String serviceName) {
            return ValueUtils.contains(scopes, serviceName);
        }

        public String getUrl() {
            return url;
        }
    }

    private Route findServiceRoute(String serviceName) {
        // Scans in list order and returns the first service entry whose scope contains the exact
        // invoke name.
        for(Route route : routes) {
            if(!route.isService())
                continue;

            if(route.matchesScope(serviceName)) {
                return route;
            }
        }
        return null;
    }

    private Route findHostRoute(String hostName) {
        if(hostName == null)
            return null;

        for(Route route : routes) {
            if(route.isService())
                continue;

            if(route.matchesScope(hostName))
                return route;

        }
        return null;
    }

    /**
     * Example: "user.login" yields "user", "a.b.c" yields "a", and "login" throws because it has
     * no dot.
     */
    private String extractServiceName(String invokeUrl) throws InvalidServiceNameException{

        if(!ValueUtils.isEmpty(invokeUrl)) {
            int namedPos = invokeUrl.indexOf(".");
            if(namedPos != -1)
                return invokeUrl.substring(0, namedPos);
        }

        throw new InvalidServiceNameException("Service name invalid:" + invokeUrl);
    }

    public String resolveUrl(String invokeUrl)
            throws HostNotConfiguredException, InvalidServiceNameException {

        if(routes == null || routes.isEmpty())
            throw new HostNotConfiguredException("Host is empty.");

        // 解析调用的服务名称，是否由静态路由配置
        Route serviceRoute = findServiceRoute(invokeUrl);
        // A service route wins before any dot check, so a dotless name listed in a service scope
        // still resolves.
        if(serviceRoute != null) { // 命中服务路由，直接返回
            return serviceRoute.getUrl();
        }

        // 没有命中服务路由，取服务名称，查找主机路由
        String serviceName = extractServiceName(invokeUrl);
        Route hostRoute = findHostRoute(serviceName);

        // Null, not an exception, means the name parsed but no host entry lists it.
        return hostRoute != null ? hostRoute.getUrl() : null;
    }

    public List<Route> getRoutes() {
        return routes;
    }
}
