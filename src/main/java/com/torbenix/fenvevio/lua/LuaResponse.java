/*
 * Turns a reply from Lua into a success flag, status code, message and data. Plain replies count
 * as successful and keep their data as it is. Formatted replies carry code, msg and data keys,
 * which are unpacked; data is parsed from JSON text when it looks like an object or an array.
 */
package com.torbenix.fenvevio.lua;

import android.text.TextUtils;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LuaResponse {
    /** 成功状态 */
    public static final int STATUS_SUCC = 200;
    /** 失败状态 */
    public static final int STATUS_FAIL = -1;
    public static final int STATUS_LOG = 999;

    /** 响应成功 */
    public boolean succ;
    /** 响应消息 */
    public String msg;
    /** 响应状态 */
    public int code;
    /** 响应数据 */
    public Object data;

    /**
     * 内部Key
     */
    private static final String KEY_DATA = "data";
    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "msg";

    /**
     * 构造
     * @param formatted 是否使用消息打包
     * @param data 响应数据
     */
    public LuaResponse(boolean formatted, Object data) {
        succ = false;
        msg = "";
        // Input that is not formatted, or formatted input that is not a JSONObject, counts as
        // success with code 200.
        if (!formatted || !(data instanceof JSONObject)) {
            succ = true;
            code = STATUS_SUCC; // data 视为 resp
            this.data = data;
        } else {
            msg = ((JSONObject) data).optString(KEY_MSG, "");
            code = ((JSONObject) data).optInt(KEY_CODE, -1);

            // optString returns nested JSON values as text, which is then parsed again below; for
            // example, {"code":200,"data":{"a":1}} gives a JSONObject as data and succ true.
            String t = ((JSONObject) data).optString(KEY_DATA, "{}");
            succ = code == STATUS_SUCC;

            if (!TextUtils.isEmpty(t)
                    && ((t.startsWith("{") && t.endsWith("}"))
                            || (t.startsWith("[") && t.endsWith("]")))) {
                Object any;
                try {
                    JSONTokener tokener = new JSONTokener(t);
                    any = tokener.nextValue();
                } catch (Exception e) {
                    e.printStackTrace();
                    any = t;
                }
                this.data = any;
            } else {
                this.data = t;
            }

            /*
             * code 无效时，尝试从 data 中取 code 和 msg
             */
            if (code == -1) {
                if (this.data instanceof JSONObject) {
                    this.code = ((JSONObject) this.data).optInt(KEY_CODE, this.code);
                    this.msg = ((JSONObject) this.data).optString(KEY_MSG, msg);
                    succ = code == STATUS_SUCC;
                }
            }
        }
    }
}
