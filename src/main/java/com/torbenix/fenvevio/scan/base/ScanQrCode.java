/*
 * Singleton entry point for scanning, built on ScanQrCodeEngine. The Lua-facing scan starts a scan
 * with an empty parameter map and turns the outcome into a JSON object sent back through LuaCall.
 * That reply is keyed by the caller's callback id. The Java-facing overload passes its map and
 * callback straight to the engine. A request adapter can be stored with init and read back later;
 * nothing in the scan path here reads it.
 */
package com.torbenix.fenvevio.scan.base;

import android.app.Activity;

import com.torbenix.fenvevio.LuaCall;
import com.torbenix.fenvevio.scan.base.adapter.IRequestAdapter;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanQrCode {
    private static final String TAG = "scan#";
    private static final ScanQrCode INSTANCE = new ScanQrCode();
    private IRequestAdapter mReqAdapter;

    private ScanQrCode() {}

    public IRequestAdapter getRequestAdapter() {
        return mReqAdapter;
    }

    public void init(IRequestAdapter reqAdapter) {
        mReqAdapter = reqAdapter;
    }

    public static ScanQrCode getInstance() {
        return INSTANCE;
    }

    /**
     * Success sends {succ: true, result} and failure sends {succ: false, err_code, err_msg}; both
     * replies go to LuaCall with the same cbid, so the Lua side matches the reply to its request.
     */
    public void scan(Activity activity, final int cbid, JSONObject params) {

        scan(activity, new HashMap<>(), new OnScanCallback() {
            @Override
            public void onScanSuccess(String scanResult) {
                LogUtil.i(TAG, "onScanSuccess:" + scanResult);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("succ", true);
                    ret.put("result", scanResult);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }

            @Override
            public void onScanFailed(int errCode, String errMsg) {
                LogUtil.e(TAG, "onScanFailed, errCode:" + errCode + ", errMsg:" + errMsg);
                JSONObject ret = new JSONObject();
                try {
                    ret.put("succ", false);
                    ret.put("err_code", errCode);
                    ret.put("err_msg", errMsg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LuaCall.onAsyncCallResponse(cbid, ret, null);
            }
        });

    }

    public void scan(Activity context, Map<String, Object> payParams, OnScanCallback callback) {
        ScanQrCodeEngine.scanQrCode(context, payParams, callback);
    }

    /**
     * Failure codes come from QRConstants.ERR_CODE, or pass through unchanged from the capture
     * screen's onScanFail.
     */
    public interface OnScanCallback {
        void onScanSuccess(String scanResult);

        void onScanFailed(int errCode, String errMsg);
    }
}
