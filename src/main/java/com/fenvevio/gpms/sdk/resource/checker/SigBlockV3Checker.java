/*
 * Gets the v3 signing block's id-value map from ApkSignatureSchemeV3Verifier.checkSign. It marks
 * the check passed only when the map has an entry under id -262969152. A null or empty map gives
 * -5. A map without that entry returns the default Result with check left unset. Unlike the v2
 * checker, it stores nothing on the context.
 */
package com.fenvevio.gpms.sdk.resource.checker;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.Checker;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV3Verifier;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public class SigBlockV3Checker implements Checker {


    /**
     * Copies only the readable bytes, from position to limit, shifted by arrayOffset. The buffer
     * must be array-backed, or array() throws.
     */
    private static byte[] getBytes(ByteBuffer buffer) {
        byte[] ret;
        byte[] array = buffer.array();
        int arrayOffset = buffer.arrayOffset();
        ret = Arrays.copyOfRange(array,arrayOffset + buffer.position(),arrayOffset + buffer.limit());
        return ret;
    }

    @Override
    public Result check(String apkPath, ChannelContext context) {
        context.getTrace().append("-> check sig block v3->");
        Result ret = new Result();
        try {
            Map<Integer, ByteBuffer> result = ApkSignatureSchemeV3Verifier.checkSign(apkPath);
            if (result == null || result.isEmpty()) {
                return new Result(-5, "not has sig block!");
            }
            // v3 签名块
            ByteBuffer block = result.get(-262969152);
            if (block != null) {
                ret.getResult().setCheck(true);
            }
        } catch (SecurityException e) {
            return Result.notAccess(apkPath, e);
        } catch (Exception e) {
            return Result.unknown(apkPath, e);
        }
        return ret;
    }
}
