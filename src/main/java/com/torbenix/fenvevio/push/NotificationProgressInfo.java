/*
 * Holds the fields of one progress notification, filled from a JSON object by parse. The
 * INTENT_KEY constants share their key names with the JSON fields that parse reads. Missing
 * numbers become 0, and missing strings become "" or the stated default.
 */
package com.torbenix.fenvevio.push;

import org.json.JSONObject;

public class NotificationProgressInfo {
    public static final String INTENT_KEY_TASK_STATUS_ICON = "task_status_icon";
    public static final String INTENT_KEY_PROGRESS_VISIBILITY = "progress_visibility";
    public static final String INTENT_KEY_TASK_ERROR_CODE = "task_error_code";
    public static final String INTENT_KEY_TASK_ACTION = "task_action";
    public static final String INTENT_KEY_EXT = "ext";
    public static final String INTENT_KEY_LEFT_TEXT = "left_text";
    public static final String INTENT_KEY_RIGHT_TEXT = "right_text";
    public static final String INTENT_KEY_SHORT_TITLE = "short_title";

    public static final String INTENT_KEY_TITLE = "title";
    public static final String INTENT_KEY_PROGRESS = "progress";

    /**
     * 左边文字
     */
    public String leftText = "";
    /**
     * 右边文字
     */
    public String rightText = "";
    /**
     * 标题
     */
    public String title = "";

    public int taskId;
    public int progress;
    public int taskStatus;
    public String taskIconStr; //推送Icon
    public String taskAction = "";
    public String ext;
    public boolean isProgressVisible = true; // 是否显示进度条
    public String shortTitle; // 短title

    /**
     * 解析状态通知json
     */
    public static NotificationProgressInfo parse(JSONObject data) {
        NotificationProgressInfo info = new NotificationProgressInfo();

        // optInt returns 0 for a missing or non-numeric value, so taskId 0 means the JSON had no
        // usable task_id.
        info.taskId = data.optInt("task_id");
        info.progress = data.optInt("progress");
        // An absent progress_visibility leaves the progress bar visible.
        info.isProgressVisible = data.optBoolean("progress_visibility", true);
        info.title = data.optString("title");
        info.leftText = data.optString("left_text");
        info.rightText = data.optString("right_text");
        info.taskStatus = data.optInt("task_status");
        // An absent task_action gives "action_default", while the other optString calls without a
        // default give "".
        info.taskAction = data.optString("task_action", "action_default");

        // ext is kept only when it is a JSON object and is stored as its string form. A string or
        // array value leaves ext null.
        if (data.has("ext")) {
            JSONObject extObj = data.optJSONObject("ext");
            if (extObj != null) {
                info.ext = extObj.toString();
            }
        }

        // An absent task_status_icon gives "", and an absent short_title also gives "".
        info.taskIconStr = data.optString("task_status_icon");

        info.shortTitle = data.optString("short_title", "");
        return info;
    }
}
