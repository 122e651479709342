package cn.melbenex.sdk.heartbeat;

import cn.melbenex.library.thread.TaskExecutor;
import cn.melbenex.sdk.xdata.XDataSdkImpl;
import cn.melbenex.sdk.device.DeviceStateChecker;

import com.fenvevio.aclog.log.NGLog;

/**
 * Singleton that calls the listener periodically while started, skipping beats when paused or when
 * the screen is locked.
 */
public class HeartBeatManager
{
    public static final long HEARTBEAT_MIN_CHECK_MS = 1000L;

    private static final int MIN_INTERVAL_MS = 60000;
    private static final int DEFAULT_INTERVAL_MS = 120000;

    private static NGLog logger = NGLog.createNGLog(HeartBeatManager.class.getName());

    private boolean started = false;
    private boolean paused = false;

    private HeartBeatListener listener = null;
    /**
     * Holds the default only until start() replaces it with the configured interval.
     */
    private Integer intervalMs = DEFAULT_INTERVAL_MS;

    /**
     * The task reschedules itself after each run, so stop() ends the loop at the next tick rather
     * than at once.
     */
    private final Runnable beatTask = new Runnable()
    {
        @Override
        public void run()
        {
            // 暂停期间不发送心跳
            if (!paused) {
                // While paused the loop keeps running; only the send is skipped, so resume() needs
                // no rescheduling.
                sendHeartBeat();
            }

            // 如果还在心跳流程中，继续循环
            if (started)
            {
                TaskExecutor.scheduleTask(intervalMs, beatTask);
            }
        }
    };

    private HeartBeatManager()
    {

    }

    private static class HeartBeatManagerHolder
    {
        static HeartBeatManager instance = new HeartBeatManager();
    }

    /**
     * 获取HeartBeatManager
     * @return HeartBeatManager实例
     */
    public static HeartBeatManager getInstance()
    {
        return HeartBeatManagerHolder.instance;
    }

    private void sendHeartBeat()
    {
        if (DeviceStateChecker.isScreenLocked())
            return;

        if (started && listener != null)
        {
            listener.onHeartBeat();
        }

        logger.d("HeartBeat 心跳");
    }

    // 设置心跳监听器
    public void setListener(HeartBeatListener listener)
    {
        this.listener = listener;
    }

    /**
     * 开始心跳
     */
    public void start()
    {
        if (started)
            return;

        started = true;

        // 获取配置的心跳时间间隔
        intervalMs = XDataSdkImpl.getInstance().getConfig().heartTime;
        // Configured intervals are raised to at least 60 s, e.g. 30000 becomes 60000.
        if (intervalMs < MIN_INTERVAL_MS)
            intervalMs = MIN_INTERVAL_MS;

        TaskExecutor.scheduleTask(intervalMs, beatTask);
        logger.d("HeartBeat 启动心跳,间隔:" + (intervalMs / 1000) + "s");
    }


    /**
     * 判断心跳是否正在运行
     * @return true:正在心跳; false:已停止心跳
     */
    public boolean isStarted()
    {
        return started;
    }

    /**
     * 暂停心跳
     */
    public void pause()
    {
        logger.d("HeartBeat 暂停心跳");
        paused = true;
    }
    
    /**
     * 恢复心跳
     */
    public void resume()
    {
        logger.d("HeartBeat 恢复心跳");
        paused = false;
    }

    /**
     * 停止心跳
     */
    public void stop()
    {
        logger.d("HeartBeat 停止心跳");
        started = false;
        // Clearing the listener means a later start() sends beats only after setListener is called
        // again.
        listener = null;
    }

}
