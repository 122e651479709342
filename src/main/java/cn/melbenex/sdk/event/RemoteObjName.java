/*
 * Holds the remote API names as public constants, each tagged with the request class that
 * RequestRegistry.registerAll binds to it. The constructor throws, so the class serves only as a
 * namespace.
 */
package cn.melbenex.sdk.event;

import cn.melbenex.sdk.remote.BaseRequest;
import cn.melbenex.sdk.remote.DataStructureConfig;
import cn.melbenex.sdk.remote.RemoteBinding;

public class RemoteObjName {

    @RemoteBinding(implClass = BaseRequest.class)
    public static final String GET_SECURITY_KEY = "system.getSecurityKey";

    @RemoteBinding(implClass = BaseRequest.class)
    public static final String CHECK_CONFIG = "system.config.check";

    @RemoteBinding(implClass = DataStructureConfig.class)
    public static final String COLLECT_LOG = "log.collect.agasdklog";

    private RemoteObjName() {
        throw new IllegalAccessError("Do not call constructor of RemoteObjName.");
    }
}
