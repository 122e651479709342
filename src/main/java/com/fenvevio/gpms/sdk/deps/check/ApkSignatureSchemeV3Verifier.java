package com.fenvevio.gpms.sdk.deps.check;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Map;

/** Reads the pairs of the APK Signing Block, where the v3 signature (and a channel pair) sit. */
public class ApkSignatureSchemeV3Verifier {

    /** Every id/value pair of the signing block; null when the file has none. */
    public static Map<Integer, ByteBuffer> checkSign(String apkPath) throws IOException {
        ApkSignatureSchemeV2Verifier.SignatureInfo info = ApkSignatureSchemeV2Verifier.checkSignature(apkPath);
        return info == null ? null : info.getApkSignatureSchemeV2Block();
    }
}
