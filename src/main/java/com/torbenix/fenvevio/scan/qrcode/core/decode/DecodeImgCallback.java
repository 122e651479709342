package com.torbenix.fenvevio.scan.qrcode.core.decode;

import com.google.zxing.Result;

/**
 * The outcome of decoding an album image.
 */
public interface DecodeImgCallback {
    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
