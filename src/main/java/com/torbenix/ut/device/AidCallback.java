package com.torbenix.ut.device;

/**
 * @deprecated aid事件监听回调
 */
@Deprecated
public interface AidCallback {

    /**
     * @param event aid事件
     * @param aid aid信息(在aid成功的事件中获取)
     */
    void onAidEventChanged(int event, String aid);
}
