/*
 * Request whose payload is the LogEntry stored under the "dataStructure" parameter; self returns
 * it, and it stays null until set.
 */
package cn.melbenex.sdk.remote;

import cn.melbenex.sdk.deviceinfo.LogEntry;

/**
 * 数据结构配置请求
 */
public class DataStructureConfig extends BaseRequest {

    /**
     * 数据结构参数的Key
     */
    private static final String DATA_STRUCTURE_KEY = "dataStructure";

    /**
     * key-value字段
     */
    private LogEntry dataStructure = null;

    /**
     * 返回数据结构字段
     */
    @Override
    protected Object self() {
        return dataStructure;
    }

    /**
     * 设置数据结构字段
     */
    @Override
    public void setParams(ParamBundle params) {
        // A null bundle, or one without the key, leaves the current value unchanged.
        if(params == null)
            return;

        if(params.hasKey(DATA_STRUCTURE_KEY))
            dataStructure = params.get(DATA_STRUCTURE_KEY, null);

    }

}
