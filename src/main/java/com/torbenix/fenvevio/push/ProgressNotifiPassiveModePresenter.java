/*
 * Turns download state events into a single progress-bar notification.
 * setupPassiveModeNotificationPresenterInfo parses the notification JSON into a
 * ProgressPresentInfo and, when a task id list is given, registers a listener with EjoyHttp. The
 * listener forwards each event to onDownloadStateChange, which updates byte and count totals under
 * the instance lock and then calls updateNotification. That method throttles, computes progress
 * and a smoothed speed, fills placeholder data, builds the notify JSON through getProgressInfo and
 * hands it to LocalNotificationManager. Event threads share the counters, which are kept in
 * concurrent maps, atomics, or plain fields guarded by locks.
 */
package com.torbenix.fenvevio.push;

import android.content.Context;
import android.text.TextUtils;

import com.torbenix.fenvevio.EjoyHttp;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.EjoyUtils;
import com.torbenix.fenvevio.utils.JsonUtil;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONObject;

/**
 * Eagerly created single instance; each setup call replaces the stored info and, when task ids are
 * present, registers one more listener bound to that new info.
 */
public class ProgressNotifiPassiveModePresenter {

    private static final String TAG = "ProgressNotifiPresenter";

    private static ProgressNotifiPassiveModePresenter mInstance = new ProgressNotifiPassiveModePresenter();
    private PresenterDownloadStateChangeListener mDownloadStateChangeListener;

    /**
     * Minimum milliseconds between handled "downloading" events in onDownloadStateChange;
     * "complete" and "failed" events are not subject to it.
     */
    private static final long PROCESS_DOWNLOADING_INTERVAL = 1000;

    private ProgressNotifiPassiveModePresenter() {
    }

    public static ProgressNotifiPassiveModePresenter getInstance() {
        return mInstance;
    }

    private ProgressPresentInfo mProgressPresentInfo;
    public void setProgressInfo(ProgressPresentInfo progressPresentInfo) {
    }

    /**
     * Returns null when "present_info" is missing, and then no listener is registered. Without
     * "task_ids" the info is still returned and can build an initial notification through
     * getInitNotifyProgressInfo, but no events will drive updates.
     */
    public ProgressPresentInfo setupPassiveModeNotificationPresenterInfo(Context context, JSONObject notiJson) {
        mProgressPresentInfo = ProgressPresentInfo.parseInfo(notiJson);
        if(mProgressPresentInfo == null) {
            return null;
        }
        if(mProgressPresentInfo.initProgressPresenterDownloadingList != null) {
            mDownloadStateChangeListener = new PresenterDownloadStateChangeListener(mProgressPresentInfo);
            EjoyHttp.registerDownloadStateChangeListener(mDownloadStateChangeListener);
        }
        return mProgressPresentInfo;
    }

    /**
     * Static nested class, so it holds only the info object and not the presenter; each event is
     * passed straight to that info.
     */
    private static class PresenterDownloadStateChangeListener implements EjoyHttp.DownloadStateChangeListener {
        protected ProgressPresentInfo mProgressPresentInfo;

        public PresenterDownloadStateChangeListener(ProgressPresentInfo progressPresentInfo) {
            mProgressPresentInfo = progressPresentInfo;
        }

        @Override
        public void onDownloadStateChanged(String taskId, EjoyHttp.DownloadStateInfo downloadStateInfo) {
            if(mProgressPresentInfo == null) {
                return;
            }

            mProgressPresentInfo.onDownloadStateChange(taskId, downloadStateInfo);
        }
    }

    public static class PresentConvertInfo {
        /**
         * Compared against each convert entry's "target_unit" in updateNotification to switch a
         * byte count to megabytes with one decimal.
         */
        public static final String UNIT_MEGA = "mega";
        public String originKey;
        public String targetUnit;

        public PresentConvertInfo(String originKey, String targetUnit) {
            this.originKey = originKey;
            this.targetUnit = targetUnit;
        }
    }

    /**
     * Text templates for the notification; getProgressInfo picks the complete variants when
     * progress is exactly 100 and the plain ones otherwise. Missing keys become empty strings.
     */
    public static class NotificationPresentInfo {
        public String titleTxtPlaceHolder;
        public String leftTxtPlaceHolder;
        public String rightTxtPlaceHolder;
        public String completeTitleTxtPlaceHolder;
        public String completeLeftTxtPlaceHolder;
        public String completeRightTxtPlaceHolder;

        public String titleTxt;

        public static NotificationPresentInfo parseInfo(JSONObject json) {
            NotificationPresentInfo presentInfo = new NotificationPresentInfo();
            presentInfo.titleTxtPlaceHolder = json.optString("title_txt_placeholder", "");
            presentInfo.leftTxtPlaceHolder = json.optString("left_txt_placeholder", "");
            presentInfo.rightTxtPlaceHolder = json.optString("right_txt_placeholder", "");
            presentInfo.completeTitleTxtPlaceHolder = json.optString("complete_title_txt_placeholder", "");
            presentInfo.completeLeftTxtPlaceHolder = json.optString("complete_left_txt_placeholder", "");
            presentInfo.completeRightTxtPlaceHolder = json.optString("complete_right_txt_placeholder", "");
            presentInfo.titleTxt = json.optString("title_txt_static", "");
            return presentInfo;
        }
    }

    /**
     * Byte accounting: the bytes shown are finishDownloadingSize plus the sum of
     * unfinishedDownloadingSize. The first holds the initial downloaded size plus the total size
     * of each completed task, and the second holds partial bytes per running task.
     */
    public static class ProgressPresentInfo {
        /**
         * Static, so it serializes notification updates across all instances, not just within one.
         */
        private static final Object mNofiyLock = new Object();
        public int initProgress;
        public long initTotalSize;
        public long initDownloadingSize;
        public long lastUpdateDownloadingSize;
        public double lastUpdateDownloadSpeedKps;
        /**
         * Task ids counted as complete, so a task that starts downloading again can have its size
         * taken back out of finishDownloadingSize.
         */
        public ConcurrentHashMap<String, Boolean> finishDownloadingMap = new ConcurrentHashMap<>();
        /**
         * Number of samples in the running speed mean; reset to 0 when all tasks complete.
         */
        public long avgSpeedCalcurateTimes = 0;

        public long finishDownloadingSize;
        public AtomicInteger finishCount = new AtomicInteger(0);

        /**
         * Number of keys in "task_ids"; updateNotification treats finishCount reaching this value
         * as total completion, so an empty "task_ids" object counts as complete on the first
         * update.
         */
        public AtomicInteger totalDownloadingCount = new AtomicInteger(0);
        public ConcurrentHashMap<String, Long> unfinishedDownloadingSize = new ConcurrentHashMap<>();

        public JSONObject initProgressPresenterDownloadingList;
        public JSONObject initPresentInfoData;
        public JSONObject initPresentInfoConvert;
        public JSONObject initDownloadingListInfo;
        public JSONObject initProgressInfo;
        private int notifyTaskId;
        public long lastUpdateDownloadingProgressTime = 0;
        public boolean nativeUpdateOnly = false;
        public boolean isProgressVisible = true;
        public boolean isStatusIconVisible = true;

        private NotificationPresentInfo mNotificationPresentInfo;

        private static final int NOTIFICATION_UPDATE_INTERVAL = 500;
        public AtomicLong lastUpdateNotificationTime = new AtomicLong(0);

        /**
         * Only "present_info" is required; "progress_info", "present_info_data",
         * "present_info_convert", "downloading_list_info" and "opts" may each be absent, leaving
         * their fields null or at defaults.
         */
        public static ProgressPresentInfo parseInfo(JSONObject json) {
            JSONObject infoJson = json.optJSONObject("present_info");
            JSONObject progressInfoJson = json.optJSONObject("progress_info");
            JSONObject presentInfoData = json.optJSONObject("present_info_data");

            if(infoJson == null) {
                return null;
            }
            ProgressPresentInfo progressPresentInfo = new ProgressPresentInfo();
            progressPresentInfo.initProgressInfo = progressInfoJson;
            if(progressInfoJson != null) {
                progressPresentInfo.initTotalSize = progressInfoJson.optLong("total_size", 0);
                progressPresentInfo.initDownloadingSize = progressInfoJson.optLong("downloading_size", 0);
                // Seeded with the initial downloaded size so bytes fetched before this point count
                // toward progress.
                progressPresentInfo.finishDownloadingSize = progressPresentInfo.initDownloadingSize;
                progressPresentInfo.initProgress = progressInfoJson.optInt("progress", 0);
            }
            progressPresentInfo.initPresentInfoData = presentInfoData;
            progressPresentInfo.initPresentInfoConvert = json.optJSONObject("present_info_convert");
            // Falls back to 1000 when "task_id" is missing.
            progressPresentInfo.notifyTaskId = infoJson.optInt("task_id", 1000);

            JSONObject downloadingListInfo = json.optJSONObject("downloading_list_info");
            progressPresentInfo.initDownloadingListInfo = downloadingListInfo;

            JSONObject optsJson = json.optJSONObject("opts");
            if(optsJson != null) {
                progressPresentInfo.nativeUpdateOnly = optsJson.optBoolean("native_update_only", false);
                progressPresentInfo.isProgressVisible = optsJson.optBoolean("is_progress_visible", true);
                progressPresentInfo.isStatusIconVisible = optsJson.optBoolean("is_status_icon_visible", true);
            }

            if(downloadingListInfo != null) {
                progressPresentInfo.initProgressPresenterDownloadingList = downloadingListInfo.optJSONObject("task_ids");
                progressPresentInfo.totalDownloadingCount.set(progressPresentInfo.initProgressPresenterDownloadingList == null ? 0 : progressPresentInfo.initProgressPresenterDownloadingList.length());
            }

            progressPresentInfo.mNotificationPresentInfo = NotificationPresentInfo.parseInfo(infoJson);

            return progressPresentInfo;
        }

        /**
         * Does nothing unless nativeUpdateOnly is set or FenveVio is both in passive mode and
         * stopped.
         */
        private void updateNotification(String taskId, String downloadState) {
            if(!nativeUpdateOnly && (!FenveVio.getInstance().isPassiveMode() || !FenveVio.getInstance().isStopped())) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            long lastNotificationTime = lastUpdateNotificationTime.get();
            long updateInterval = currentTime - lastNotificationTime;
            // Read before taking the lock, so it reflects the counters as they stood when this
            // event arrived.
            boolean isTotalComplete = finishCount.get() == totalDownloadingCount.get();
            // Cheap pre-check outside the lock: terminal states and full completion pass even
            // within the interval, so the final state is not dropped by throttling.
            boolean needNotify = "failed".equals(downloadState) || "complete".equals(downloadState) || updateInterval > NOTIFICATION_UPDATE_INTERVAL || isTotalComplete;
            if(!needNotify) {
                return;
            }

            // Inside the lock the interval is measured again, so among callers racing past the
            // pre-check only one advances the timestamp; the others still compute but post only on
            // full completion.
            synchronized (mNofiyLock) {
                currentTime = System.currentTimeMillis();
                updateInterval = currentTime - lastUpdateNotificationTime.get();
                boolean needUpdateTimeStamp = updateInterval > NOTIFICATION_UPDATE_INTERVAL;
                if(needUpdateTimeStamp) {
                    lastUpdateNotificationTime.set(currentTime);
                }

                // use downloadingSize and totalSize to calc update progress and downloading speed
                long downloadingSize = finishDownloadingSize;
                long totalSize = initTotalSize;
                // Stays 100 on full completion, which makes getProgressInfo choose the complete
                // templates.
                int currentProgress = 100;
                double realSpeedKps = 0;
                String avgSpeedStr;
                if(isTotalComplete) {
                    // On full completion the shown bytes are forced to the total and the speed
                    // state is reset, so a later batch starts a fresh average.
                    downloadingSize = totalSize;
                    lastUpdateDownloadingSize = downloadingSize;
                    lastUpdateDownloadSpeedKps = 0;
                    avgSpeedCalcurateTimes = 0;
                    avgSpeedStr = "0";
                } else {
                    // Adds partial bytes of running tasks to the finished bytes.
                    long unfinishSizeNew = 0;
                    for(Long unfinishSize: unfinishedDownloadingSize.values()) {
                        unfinishSizeNew += unfinishSize;
                    }
                    downloadingSize += unfinishSizeNew;
                    // Progress is the percentage of bytes so far, including partial bytes of
                    // running tasks. For example, 30 MB of 120 MB gives 25. If totalSize is 0 or
                    // less, the progress is 0.
                    currentProgress = totalSize > 0 ? (int)((double)downloadingSize / totalSize * 100) : 0;
                    // Bytes gained since the last speed sample; zero or negative means no new
                    // sample.
                    long downloadingSizeNew = downloadingSize - lastUpdateDownloadingSize;
                    // A sample is taken only when this call advanced the timestamp and bytes grew;
                    // otherwise the previous average is shown again.
                    if(!needUpdateTimeStamp || downloadingSizeNew <= 0) {
                        // keep the previous average speed
                    } else {
                        double timespanSec = (updateInterval) / 1024.0;
                        double sizeKb = downloadingSizeNew / 1024.0;
                        realSpeedKps = sizeKb / timespanSec;
                        // Becomes the baseline for the next sample only when a sample is actually
                        // taken.
                        lastUpdateDownloadingSize = downloadingSize;

                        // The first sample after a reset seeds the average with itself, so the
                        // mean below starts from that value.
                        if(lastUpdateDownloadSpeedKps == 0) {
                            lastUpdateDownloadSpeedKps = realSpeedKps;
                        }

                        // Incremental mean: samples 100 then 200 give 100 after the first (n=1)
                        // and 100 + (200-100)/2 = 150 after the second.
                        avgSpeedCalcurateTimes ++;
                        lastUpdateDownloadSpeedKps += (realSpeedKps - lastUpdateDownloadSpeedKps) / avgSpeedCalcurateTimes;
                    }
                    // One decimal place, for example 150.0.
                    avgSpeedStr = String.format("%.1f", lastUpdateDownloadSpeedKps);
                }

                LogUtil.d(TAG, "onDownloadStateChange taskId before present:" + taskId + ", state:" + downloadState
                        + ", downloading_size:" + downloadingSize + ", total_size:" + totalSize
                        + ", finishDownloadingSize:" + finishDownloadingSize
                        + ", avgspeed:" + avgSpeedStr + ", realspeed:" + realSpeedKps + ", progress:" + currentProgress
                        + ", finishCount:" + finishCount + ", totalCount:" + totalDownloadingCount
                        + "， isTotalComplete：" + isTotalComplete);

                // Placeholder data: each key of "present_info_data" gets a converted size if
                // listed in "present_info_convert", the average speed for "speed", the current
                // progress for "progress", or else its original value. If either object is absent
                // the data stays empty.
                JSONObject newPresentInfoData = new JSONObject();

                JSONObject presentInfo = initPresentInfoData;
                JSONObject presentInfoConvert = initPresentInfoConvert;
                if(presentInfo != null && presentInfoConvert != null) {
                    Iterator<String> iterator = presentInfo.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        Object value = null;
                        if(presentInfoConvert.has(key)) {
                            JSONObject convertInfoJson = presentInfoConvert.optJSONObject(key);
                            String originKey = convertInfoJson.optString("origin_key");
                            String targetUnit = convertInfoJson.optString("target_unit");
                            if("downloading_size".equals(originKey)) {
                                if(PresentConvertInfo.UNIT_MEGA.equals(targetUnit)) {
                                    // Bytes to megabytes with one decimal: 31457280 bytes gives
                                    // "30.0".
                                    value = String.format("%.1f", downloadingSize / 1024.0 / 1024.0);
                                } else {
                                    value = downloadingSize;
                                }
                            } else if("total_size".equals(originKey)) {
                                if(PresentConvertInfo.UNIT_MEGA.equals(targetUnit)) {
                                    value = String.format("%.1f", totalSize / 1024.0 / 1024.0);
                                } else {
                                    value = totalSize;
                                }
                            }
                        } else if("speed".equals(key)) {
                            value = avgSpeedStr;
                        } else if("progress".equals(key)) {
                            value = currentProgress;
                        } else {
                            value = presentInfo.opt(key);
                        }
                        JsonUtil.pubObject(newPresentInfoData, key, value);
                    }
                }

                // Built on every call but only posted when the timestamp advanced or everything is
                // complete.
                JSONObject notifyInfo = getProgressInfo(newPresentInfoData, currentProgress);
                // update when the interval has passed, or total complete
                if(needUpdateTimeStamp || isTotalComplete) {
                    LocalNotificationManager.updateProgressBarNotification(FenveVio.getInstance().getCtx(), notifyInfo);
                }

                if(isTotalComplete) {
                    // Called after the final update is posted, so the complete notification is
                    // shown first.
                    LocalNotificationManager.stopForeground(FenveVio.getInstance().getCtx(), null);
                }

            }
        }

        /**
         * Uses "present_info_data" as given, without unit conversion or speed, and the initial
         * progress, defaulting to 0.
         */
        public JSONObject getInitNotifyProgressInfo() {
            int currentProgress = 0;
            if(initProgressInfo != null) {
                currentProgress = initProgressInfo.optInt("progress", 0);
            }
            return getProgressInfo(initPresentInfoData, currentProgress);
        }

        /**
         * At exactly 100 the complete templates are used and both the progress bar and status icon
         * are hidden. Any other value, including one above 100, uses the regular templates and the
         * configured visibility flags.
         */
        public JSONObject getProgressInfo(JSONObject placeHolderData, int currentProgress) {
            JSONObject notifyInfo = new JSONObject();
            boolean isProgressVisibleLocal = false;
            boolean isStatusIconVisibleLocal = isStatusIconVisible;
            String title;
            String leftTxt;
            String rightTxt;
            if(currentProgress == 100) {
                isStatusIconVisibleLocal = false;
                title = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeTitleTxtPlaceHolder, placeHolderData);
                leftTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeLeftTxtPlaceHolder, placeHolderData);
                rightTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.completeRightTxtPlaceHolder, placeHolderData);
            } else {
                isProgressVisibleLocal = isProgressVisible;
                title = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.titleTxtPlaceHolder, placeHolderData);
                leftTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.leftTxtPlaceHolder, placeHolderData);
                rightTxt = EjoyUtils.replaceContentPlaceHolders(mNotificationPresentInfo.rightTxtPlaceHolder, placeHolderData);
            }

            // Null when the icon is hidden, so the notify JSON carries no icon name.
            String stateIconStr = isStatusIconVisibleLocal ? "epn_stop_service" : null;

            JsonUtil.pubObject(notifyInfo, "title", title);
            JsonUtil.pubObject(notifyInfo, "left_text", leftTxt);
            JsonUtil.pubObject(notifyInfo, "right_text", rightTxt);
            // Status is always 1, and the action always points at the progress service's stop
            // action.
            JsonUtil.pubObject(notifyInfo, "task_status", 1);
            JsonUtil.pubObject(notifyInfo, "task_action", LocalNotificationProgressService.ACTION_STOP_SERVICE);
            JsonUtil.pubObject(notifyInfo, "task_id", notifyTaskId);
            JsonUtil.pubObject(notifyInfo, "task_status_icon", stateIconStr);
            JsonUtil.pubObject(notifyInfo, "progress", currentProgress);
            JsonUtil.pubObject(notifyInfo, "progress_visibility", isProgressVisibleLocal);

            return notifyInfo;
        }

        /**
         * Entry point for each download event; drops events with an empty task id.
         */
        public void onDownloadStateChange(String taskId, EjoyHttp.DownloadStateInfo downloadStateInfo) {
            if(TextUtils.isEmpty(taskId)) {
                return;
            }
            // task id config
            if (initProgressPresenterDownloadingList != null) {
                // optBoolean yields false for ids missing from "task_ids" or not mapped to true,
                // so only listed ids mapped to true reach the accounting.
                boolean isTaskIdIncludeInNoti = initProgressPresenterDownloadingList.optBoolean(taskId);
                if (!isTaskIdIncludeInNoti) {
                    return;
                }
            }

            long currentUptime = System.currentTimeMillis();
            // "downloading" events pass at most once per second; the second clause lets "complete"
            // and "failed" events always through.
            boolean needUpdate = "downloading".equals(downloadStateInfo.state) && ((currentUptime - lastUpdateDownloadingProgressTime) > PROCESS_DOWNLOADING_INTERVAL);
            needUpdate = needUpdate || "complete".equals(downloadStateInfo.state) || needUpdate || "failed".equals(downloadStateInfo.state);
            if(!needUpdate) {
                return;
            }
            lastUpdateDownloadingProgressTime = currentUptime;
            // Instance lock for the byte bookkeeping; this is separate from the static lock used
            // for posting notifications.
            synchronized (this) {
                long totalSize = downloadStateInfo.totalSize;
                long downloadingSize = downloadStateInfo.downloadingSize;
                // A completed task moves from partial to finished: with 10 MB partial and a 50 MB
                // total, the partial entry is removed and 50 MB is added to the finished bytes.
                if("complete".equals(downloadStateInfo.state)) {
                    finishCount.addAndGet(1);
                    finishDownloadingSize += totalSize;
                    unfinishedDownloadingSize.remove(taskId);
                    finishDownloadingMap.put(taskId, true);
                } else if("downloading".equals(downloadStateInfo.state)) {
                    // Overwrites the task's partial bytes with the latest absolute value rather
                    // than adding to it.
                    unfinishedDownloadingSize.put(taskId, downloadingSize);
                    // A task already counted as complete that reports downloading again has its
                    // earlier total removed from the finished bytes and is unmarked.
                    if(finishDownloadingMap.containsKey(taskId) && downloadStateInfo.totalSize > 0) {
                        // task finished and is downloading again
                        finishDownloadingSize -= downloadStateInfo.totalSize;
                        finishDownloadingMap.remove(taskId);
                    }
                } else if("failed".equals(downloadStateInfo.state)
                        && downloadStateInfo.errCode == 7009001) {
                    // remove from unfinished list on this error code
                    int beforeSize = unfinishedDownloadingSize.size();
                    unfinishedDownloadingSize.remove(taskId);
                    LogUtil.d(TAG, "onDownloadStateChange failed, unfinish size:" + unfinishedDownloadingSize.size());
                    LogUtil.d(TAG, "onDownloadStateChange taskId failed, remove it:" + taskId + ", beforeSize:" + beforeSize
                            + ", afterSize:" + unfinishedDownloadingSize.size());
                }
            }

            // 更新进度
            updateNotification(taskId, downloadStateInfo.state);
        }
    }
}
