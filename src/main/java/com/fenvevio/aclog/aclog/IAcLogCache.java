package com.fenvevio.aclog.aclog;

/*
 * 缓存接口
 */
public interface IAcLogCache {
    /*
     * 添加缓存
     */
    void addCache(AcLogItemBase cache);

    /*
     * 将缓存数据写入持久化存储
     */
    void flush();
}
