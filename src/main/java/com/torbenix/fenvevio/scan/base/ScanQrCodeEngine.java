/*
 * Runs one scan from the permission check to the result. scanQrCode first secures the camera
 * permission. Once it is granted, it opens CaptureActivity with an OnResultCallback that
 * translates the screen's four outcomes for the caller's OnScanCallback. Success passes the
 * decoded text through, and the other three outcomes become error codes. Both publish helpers drop
 * the event when no callback was given.
 */
package com.torbenix.fenvevio.scan.base;

import android.Manifest;
import android.app.Activity;

import com.torbenix.fenvevio.R;
import com.torbenix.fenvevio.grant.GrantCallback;
import com.torbenix.fenvevio.grant.GrantManager;
import com.torbenix.fenvevio.scan.qrcode.core.android.CaptureActivity;
import com.torbenix.fenvevio.utils.LogUtil;

import java.util.Map;

public class ScanQrCodeEngine {
    private static final String TAG = "scan#ScanQrCodeEngine";

    public static final String METHOD_SCAN = "scanQrCode";

    /**
     * A first check that fails, whether it is a plain denial or a permanent one, falls through to
     * a real permission request. That request's result goes straight to the caller's callback, so
     * the caller sees the outcome of the request, not of the check.
     */
    private static void checkPermission(Activity activity, String[] permission, GrantCallback callback) {
        GrantManager.checkPermissions(activity, permission, new GrantCallback() {
            @Override
            public void onGranted(String perm) {
                LogUtil.i("onGranted: " + perm);
                callback.onGranted(perm);
            }

            @Override
            public void onDeny(String perm) {
                LogUtil.i("onDeny: " + perm);
                GrantManager.requestPermissions(activity, permission, callback);
            }

            @Override
            public void onDenyNeverAsk(String perm) {
                LogUtil.i("onDenyNeverAsk: " + perm);
                // 永久拒绝授权获取权限
                GrantManager.requestPermissions(activity, permission, callback);
            }
        });
    }

    /**
     * With a null callback the error is dropped without notice.
     */
    public static void publishErr(final ScanQrCode.OnScanCallback callback, final int errCode, final String msg) {
        if (callback != null) {
            callback.onScanFailed(errCode, msg);
        }
    }

    /**
     * 扫码成功，回调扫码结果
     */
    private static void publishSuccess(final ScanQrCode.OnScanCallback callback, final String scanResult) {
        if (callback != null) {
            callback.onScanSuccess(scanResult);
        }
    }

    /**
     * Both denial outcomes report ERR_SCAN_HAS_NO_PERMISSION with the same message; nothing here
     * asks again, because checkPermission has already made its request.
     */
    public static void scanQrCode(final Activity activity, final Map<String, Object> payParams, final ScanQrCode.OnScanCallback callback) {

        final String[] permission = new String[]{Manifest.permission.CAMERA};

        LogUtil.i(TAG, "scanQrCode, start check permission");
        checkPermission(activity, permission, new GrantCallback() {
            @Override
            public void onGranted(String perm) {
                startScanQRCode(activity, payParams, callback);
            }

            @Override
            public void onDeny(String perm) {
                publishErr(callback, QRConstants.ERR_CODE.ERR_SCAN_HAS_NO_PERMISSION, "has no camera permission!");
            }

            @Override
            public void onDenyNeverAsk(String perm) {
                publishErr(callback, QRConstants.ERR_CODE.ERR_SCAN_HAS_NO_PERMISSION, "has no camera permission!");
            }
        });

    }

    /**
     * An exception becomes ERR_SCAN_INTERNAL_EXCEPTION with a localized camera-failure message,
     * and a cancel becomes ERR_SCAN_CANCELLED. onScanFail passes its code and message through
     * unchanged, for example ERR_SCAN_RECOGNIZED_FAIL (-1) for an unreadable album picture.
     */
    private static void startScanQRCode(final Activity activity, final Map<String, Object> payParams, final ScanQrCode.OnScanCallback callback) {

        CaptureActivity.start(activity, new OnResultCallback() {
            @Override
            public void onScanResult(String result) {
                publishSuccess(callback, result);
            }

            @Override
            public void onScanError(Exception exception) {
                LogUtil.e(TAG, "scanQrCode" + "onScanError:" + exception.getMessage());
                publishErr(callback, QRConstants.ERR_CODE.ERR_SCAN_INTERNAL_EXCEPTION, activity.getString(R.string.ejoy_open_camera_fail));

            }

            @Override
            public void onScanCancel() {
                LogUtil.e(TAG, "scanQrCode, onScanCancelled");
                publishErr(callback, QRConstants.ERR_CODE.ERR_SCAN_CANCELLED, "scan cancelled");
            }

            @Override
            public void onScanFail(int errCode, String message) {
                publishErr(callback, errCode, message);
            }
        });

    }

    /**
     * CaptureActivity raises these and keeps the callback in a static field, so only the most
     * recent start call receives results.
     */
    public interface OnResultCallback {
        void onScanResult(String result);

        void onScanError(Exception exception);

        void onScanCancel();

        void onScanFail(int errCode, String message);
    }
}
