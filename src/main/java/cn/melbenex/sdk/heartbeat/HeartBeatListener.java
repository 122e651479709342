package cn.melbenex.sdk.heartbeat;

/**
 * 心跳监听器
 */
public interface HeartBeatListener
{
    /**
     * 心跳事件回调
     */
    void onHeartBeat();

}
