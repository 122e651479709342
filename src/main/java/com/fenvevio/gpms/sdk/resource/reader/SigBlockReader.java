/*
 * Reads channel data from the v2 signing block. It uses the SignatureInfo that SigBlockChecker
 * left on the context and calls no verifier itself. It takes the entry with id 1903654775 from the
 * id-value map, copies that entry's readable bytes and parses them with KVMessageTransfer into the
 * result value. No info or no signature block gives notCheck, a missing map or entry gives
 * notFormat, and a parse failure gives unknown.
 */
package com.fenvevio.gpms.sdk.resource.reader;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelReader;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;
import com.fenvevio.gpms.sdk.resource.message.KVMessageTransfer;
import com.fenvevio.gpms.sdk.resource.message.MessageTransfer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public class SigBlockReader implements ChannelReader {
    @Override
    public Result doRead(String apkPath, ChannelContext context) {
        context.getTrace().append("-> read sig block ->");
        Result ret = new Result();
        MessageTransfer transfer = new KVMessageTransfer();
        ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo = context.getSignatureInfo();
        if (signatureInfo == null) {
            // Null here means no checker stored info on this context, or checkSignature found
            // none.
            return Result.notCheck(apkPath);
        }
        if (signatureInfo.getSignatureBlock() == null) {
            return Result.notCheck(apkPath);
        }
        try {
            Map<Integer, ByteBuffer> apkSignatureSchemeV2Block = signatureInfo.getApkSignatureSchemeV2Block();
            if (apkSignatureSchemeV2Block == null) {
                return Result.notFormat(apkPath);
            }
            // 渠道信息块
            ByteBuffer buffer = apkSignatureSchemeV2Block.get(1903654775);
            if (buffer == null) {
                return Result.notFormat(apkPath);
            }
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            // The copy is shifted by arrayOffset so a buffer that views part of a larger array
            // yields only its own slice. For example, arrayOffset 8, position 0 and limit 20 copy
            // array[8..28).
            byte[] bytes = Arrays.copyOfRange(array,arrayOffset + buffer.position(),arrayOffset + buffer.limit());
            // A zero-length entry returns a Result with no value rather than an error.
            if (bytes != null && bytes.length > 0) {
                Map<String, String> message = transfer.parse(bytes);
                ret.getResult().setVal(message);
            }
        } catch (Exception e) {
            return Result.unknown(apkPath, e);
        }
        return ret;
    }
}
