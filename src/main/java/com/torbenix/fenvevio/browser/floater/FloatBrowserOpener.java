/*
 * Drives a single floating browser window, kept in a static field, from JSON commands sent by Lua.
 * operate reads an action code and dispatches it. Create first destroys any existing window, then
 * builds a live or default window, applies size and position, and loads the url. Every other
 * action works only on an existing window. Closing the window or losing its render process
 * destroys it and clears the field, and script results go back to Lua through
 * LuaCall.onAsyncCallResponse.
 */
package com.torbenix.fenvevio.browser.floater;

import android.text.TextUtils;
import android.view.View;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.browser.BrowserWebView;
import com.torbenix.fenvevio.browser.floater.live.LiveFloatWindow;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatBrowserOpener {
    public final static String TAG = "BrowserOpener";
    /**
     * Null when no window exists, in which case every action except create returns false.
     */
    public static FloatBrowserWindow browserFloater = null;

    public static final int ACTION_CREATE = 1;
    public static final int ACTION_SHOW = 2;
    public static final int ACTION_HIDE = 3;
    public static final int ACTION_DESTROY = 4;
    public static final int ACTION_OPEN_URL = 5;
    public static final int ACTION_RELOAD = 6;
    public static final int ACTION_SIZE = 7;
    public static final int ACTION_POSITION = 8;
    public static final int ACTION_DRAGABLE = 9;
    public static final int ACTION_CALL_JS = 10;
    public static final int ACTION_FRAME = 11;
    public static final int ACTION_SET_FRAME = 12;

    /**
     * This overload passes -1 as the callback id, so script results of ACTION_CALL_JS are never
     * reported back.
     */
    public static Object operate(JSONObject params, byte[] data) {
        return operate(-1, params, data);
    }

    public static Object operate(int cbid, JSONObject params, byte[] data) {
        // Reading the action dereferences params, so params must be non-null here; a missing or
        // unknown action matches no branch and yields false.
        int action = params.optInt("action", 0);
        boolean ret = false;
        if (ACTION_CREATE == action) { //创建
            if (browserFloater != null) {
                floaterDestroy();
            }
            ret = floatCreate(params);
        } else if (browserFloater != null) {
            switch (action) {
                case ACTION_SHOW:
                    ret = floaterShow();
                    break;
                case ACTION_HIDE:
                    ret = floaterHide();
                    break;
                case ACTION_DESTROY:
                    ret = floaterDestroy();
                    break;
                case ACTION_OPEN_URL:
                    ret = floaterOpenUrl(params);
                    break;
                case ACTION_RELOAD:
                    ret = floaterReload();
                    break;
                case ACTION_SIZE:
                    ret = floatResize(params);
                    break;
                case ACTION_POSITION:
                    ret = floatReposition(params);
                    break;
                case ACTION_DRAGABLE:
                    ret = floaterSetDragable(params);
                    break;
                case ACTION_CALL_JS:
                    ret = floaterCallJS(cbid, params);
                    break;
                case ACTION_FRAME:
                    // This is the only action that returns a JSONObject instead of a Boolean.
                    return floaterGetFrame();
                case ACTION_SET_FRAME:
                    ret = floatSetFrame(params);
                    break;
            }
        }
        return ret;
    }

    /**
     * 创建悬浮窗
     * <p>
     * 参数说明：
     * window_type:浮窗类型
     * "DEFAULT"-默认的浮窗
     * "LIVE"-直播浮窗
     * params，悬浮窗的参数
     * "size"：含"width"、"height"，设置悬浮窗宽高
     * "pos"：含"x"、"y"，设置悬浮窗位置
     * "url"，需要加载的地址
     */
    private static boolean floatCreate(JSONObject params) {
        if (params != null) {
            String window_type = params.optString("window_type", "DEFAULT");
            JSONObject param_detail = params.optJSONObject("params");
            // Any window_type other than "LIVE" (ignoring case) builds the default window,
            // including a missing one; param_detail is null when "params" is absent.
            browserFloater = ("LIVE".equalsIgnoreCase(window_type)) ? new LiveFloatWindow(FenveVio.getInstance().getCtx(), param_detail) : new FloatBrowserWindow(FenveVio.getInstance().getCtx(), param_detail);
            browserFloater.setRenderProcessGoneListener(new BrowserWebView.RenderProcessGoneListener() {
                @Override
                public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
                    // Destroying the window and returning true reports the lost render process as
                    // handled.
                    floaterDestroy();
                    return true;
                }
            });
            // Size and position come from the top-level "size" and "pos" objects. When either is
            // missing or incomplete, the helper returns false and the window keeps its initial
            // geometry.
            floatResize(params.optJSONObject("size"));
            floatReposition(params.optJSONObject("pos"));
            browserFloater.getFloater().setCloseAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    floaterDestroy();
                }
            });
            // An empty or missing url leaves the page blank, yet creation still reports true.
            floaterOpenUrl(params);
            return true;
        }
        return false;
    }

    /**
     * 重新定位悬浮窗位置
     */
    private static boolean floatReposition(JSONObject params) {
        // Both keys must be present; a value that is not a number becomes 0.
        if (browserFloater != null && params != null && params.has("x") && params.has("y")) {
            int x = params.optInt("x", 0);
            int y = params.optInt("y", 0);
            browserFloater.updatePosition(x, y);
            return true;
        }
        return false;
    }

    /**
     * 重设悬浮窗大小
     */
    private static boolean floatResize(JSONObject params) {
        if (browserFloater != null && params != null && params.has("width") && params.has("height")) {
            int width = params.optInt("width", 0);
            int height = params.optInt("height", 0);
            browserFloater.updateSize(width, height);
            return true;
        }
        return false;
    }

    private static boolean floatSetFrame(JSONObject params) {
        // params needs no null check on this path because operate has already read the action from
        // it.
        if (browserFloater != null && params.has("x") && params.has("y") && params.has("width") && params.has("height")) {
            int x = params.optInt("x", 0);
            int y = params.optInt("y", 0);
            int width = params.optInt("width", 0);
            int height = params.optInt("height", 0);
            browserFloater.updateFrame(x, y, width, height, false);
            return true;
        }
        return false;
    }

    /**
     * 默认窗关闭
     */
    private static boolean floaterDestroy() {
        // Hides the window before destroying it, then clears the field so that later calls other
        // than create return false.
        floaterHide();
        browserFloater.destroy();
        browserFloater = null;
        return true;
    }

    /**
     * 显示悬浮窗
     */
    private static boolean floaterShow() {
        if (browserFloater != null) {
            return browserFloater.show();
        }
        return false;
    }

    /**
     * 隐藏悬浮窗
     */
    private static boolean floaterHide() {
        if (browserFloater != null) {
            return browserFloater.hide();
        }
        return false;
    }

    private static boolean floaterOpenUrl(JSONObject params) {
        if (browserFloater != null) {
            // The url falls back to empty, in which case nothing loads and false is returned.
            String url = params.optString("url", "");
            if (!TextUtils.isEmpty(url)) {
                browserFloater.loadUrl(url);
                return true;
            }
        }
        return false;
    }

    private static boolean floaterReload() {
        if (browserFloater != null) {
            browserFloater.reload();
            return true;
        }
        return false;
    }

    private static boolean floaterSetDragable(JSONObject params) {
        if (browserFloater != null && params != null) {
            // A missing flag turns dragging off.
            boolean draggable = params.optBoolean("draggable", false);
            browserFloater.getFloater().setDragable(draggable);
            return true;
        }
        return false;
    }

    private static boolean floaterCallJS(final int cbid, JSONObject params) {
        if (browserFloater != null && params.has("script")) {
            String script = params.optString("script");
            browserFloater.callJS(script, new ValueCallback() {
                @Override
                public void onReceiveValue(Object o) {
                    // A null result, or a callback id of 0 or below, sends nothing, so Lua gets no
                    // response for that call.
                    if (o != null && cbid > 0) {
                        JSONObject result = new JSONObject();
                        try {
                            // If put fails, an empty result object is still sent.
                            result.put("result", o);
                        } catch (JSONException e) { }
                        LuaCall.onAsyncCallResponse(cbid, result, null);
                    }
                }
            });
            // True only means the script was handed to the window, not that it ran.
            return true;
        }
        return false;
    }

    private static JSONObject floaterGetFrame() {
        JSONObject ret = new JSONObject();
        if (browserFloater != null) {
            int[] frame = browserFloater.getFrame();
            // The array is read as x, y, width, height; a shorter array, or no window, gives an
            // empty object.
            if (frame.length >= 4) {
                try {
                    ret.put("x", frame[0]);
                    ret.put("y", frame[1]);
                    ret.put("width", frame[2]);
                    ret.put("height", frame[3]);
                } catch (Exception e) {}
            }
        }
        return ret;
    }
}
