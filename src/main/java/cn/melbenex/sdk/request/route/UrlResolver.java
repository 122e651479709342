package cn.melbenex.sdk.request.route;

/**
 * Url解析工具
 */
public interface UrlResolver {

    /**
     * 解析主机字符串，返回解析后的主机URL
     */
    String resolve(String invokeUrl);
}
