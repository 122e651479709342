/*
 * Hooks for handling a parsed code as a login or a payment request; each reports back through the
 * same OnScanCallback that scanning uses.
 */
package com.torbenix.fenvevio.scan.base.adapter;

import com.torbenix.fenvevio.scan.base.QrCodeResult;
import com.torbenix.fenvevio.scan.base.ScanQrCode;

import java.util.Map;

public interface IRequestAdapter {
    void onRequestScanLogin(final QrCodeResult result, final Map<String, Object> payParams, final ScanQrCode.OnScanCallback callback);

    void onRequestScanPay(final QrCodeResult result, final Map<String, Object> payParams, final ScanQrCode.OnScanCallback callback);
}
