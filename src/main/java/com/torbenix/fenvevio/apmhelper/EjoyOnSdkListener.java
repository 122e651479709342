package com.torbenix.fenvevio.apmhelper;

/**
 * FenveVio 调用者需要实现的接口
 */
public interface EjoyOnSdkListener {
    /**
     * 网络类型变化通知
     */
    void onNetworkStatusChanged(EjoyNetworkInfo networkInfo);

}
