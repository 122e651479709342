/*
 * Checks the v2 signing block through ApkSignatureSchemeV2Verifier.checkSignature. The checks run
 * in order: no SignatureInfo gives -5, no signature block gives notCheck, and no id-value map
 * gives notFormat. When the context asks for it, a full verification follows, and an empty result
 * gives -6. Last comes an optional repeat-write check. The SignatureInfo is stored on the context
 * for later steps.
 */
package com.fenvevio.gpms.sdk.resource.checker;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.Checker;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.util.Map;

public class SigBlockChecker implements Checker {
    @Override
    public Result check(String apkPath, ChannelContext context) {
        context.getTrace().append("-> check sig block ->");
        Result ret = new Result();
        try {
            ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo = ApkSignatureSchemeV2Verifier.checkSignature(apkPath);
            // Stored before the null check, so the context holds whatever came back, even null.
            // SigBlockReader reads it from there, so this checker must run first on the same
            // context.
            context.setSignatureInfo(signatureInfo);
            if (signatureInfo == null) {
                return new Result(-5, "not has sig block!");
            }
            if (signatureInfo.getSignatureBlock() == null) {
                return Result.notCheck(apkPath);
            }
            Map<Integer, ByteBuffer> apkSignatureSchemeV2Block = signatureInfo.getApkSignatureSchemeV2Block();
            if (apkSignatureSchemeV2Block == null) {
                return Result.notFormat(apkPath);
            }
            if (context.isVerify()) {
                // Runs only when the context's verify flag is set; an empty or zero-length array
                // from verify counts as invalid.
                if (ApkSignatureSchemeV2Verifier.verify(apkPath).length <= 0) {
                    return new Result(-6, "verify invalid");
                }
            }
            if (context.isVerifyRepeat()) {
                // 签名块中多出额外的块时视为已写入
                if (
                        (apkSignatureSchemeV2Block.size() > 1 && apkSignatureSchemeV2Block.get(1114793335) == null)
                        || (apkSignatureSchemeV2Block.size() > 2 && apkSignatureSchemeV2Block.get(1114793335) != null)) {
                    ret = Result.alreadyWrite(apkPath);
                    // The already-written result still has check set to true.
                    ret.getResult().setCheck(true);
                    return ret;
                }
            }
            ret.getResult().setCheck(true);
        } catch (FileNotFoundException e) {
            return Result.notFound(apkPath, e);
        } catch (SecurityException e) {
            return Result.notAccess(apkPath, e);
        } catch (Exception e) {
            return Result.unknown(apkPath, e);
        }
        return ret;
    }
}
