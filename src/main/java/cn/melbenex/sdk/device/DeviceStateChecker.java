/*
 * Answers two questions about the device state through system services taken from the AppContext
 * context: whether this app's package appears among the running tasks, and whether the keyguard is
 * restricting input.
 */
package cn.melbenex.sdk.device;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;

import cn.melbenex.sdk.utils.AppContext;

import com.torbenix.fenvevio.FenveVioPrivacyManager;
import com.fenvevio.aclog.log.NGLog;

import java.util.List;

/**
 * 检测设备状态
 */
public class DeviceStateChecker
{
    private static NGLog LOG = NGLog.createNGLog(DeviceStateChecker.class.getName());

    @Deprecated
    public static boolean isAppInForeground()
    {
        String packageName = AppContext.getContext().getPackageName();

        ActivityManager activityManager = (ActivityManager)AppContext.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most 100 tasks; the result is true when any task's base activity belongs to
        // this package, even if that task is not on top.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = FenveVioPrivacyManager.getRunningTasks(activityManager, 100);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0)
        {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos)
            {
                if (taskInfo.baseActivity.getPackageName().equals(packageName))
                {
                    return true;
                }
            }
        }

        return false;
    }

    // 处于锁屏状态时返回true
    public static boolean isScreenLocked()
    {
        KeyguardManager keyguardManager = (KeyguardManager)AppContext.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode(); // 是否锁屏
    }
}
