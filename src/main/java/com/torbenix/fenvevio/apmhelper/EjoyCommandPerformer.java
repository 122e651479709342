package com.torbenix.fenvevio.apmhelper;

/**
 * 命令执行接口对象
 */
public interface EjoyCommandPerformer extends Runnable {

    /**
     * 停止线程运行
     */
    void stop();
}
