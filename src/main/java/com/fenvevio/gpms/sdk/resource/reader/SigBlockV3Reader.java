/*
 * Reads channel data from the v3 signing block by calling ApkSignatureSchemeV3Verifier.checkSign
 * itself, so it needs no earlier checker state on the context. It takes the entry with id
 * 1903654775, copies its readable bytes, and parses them with KVMessageTransfer into the result
 * value. A null map or a missing entry gives notFormat, and an empty entry returns with no value.
 * Any exception gives unknown.
 */
package com.fenvevio.gpms.sdk.resource.reader;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelReader;
import com.fenvevio.gpms.sdk.Result;
import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV3Verifier;
import com.fenvevio.gpms.sdk.resource.message.KVMessageTransfer;
import com.fenvevio.gpms.sdk.resource.message.MessageTransfer;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

public class SigBlockV3Reader implements ChannelReader {
    @Override
    public Result doRead(String apkPath, ChannelContext context) {
        context.getTrace().append("-> read sigv3 block ->");
        MessageTransfer transfer = new KVMessageTransfer();
        Result ret = new Result();
        try {
            Map<Integer, ByteBuffer> result = ApkSignatureSchemeV3Verifier.checkSign(apkPath);
            // An empty map passes this test and then fails at the entry lookup, giving notFormat
            // rather than the v3 checker's -5.
            if (result == null) {
                return Result.notFormat(apkPath);
            }
            // 渠道信息块
            ByteBuffer buffer = result.get(1903654775);
            if (buffer == null) {
                return Result.notFormat(apkPath);
            }
            byte[] array = buffer.array();
            int arrayOffset = buffer.arrayOffset();
            // The copy runs from position to limit, shifted by arrayOffset, and needs an
            // array-backed buffer.
            byte[] bytes = Arrays.copyOfRange(array,arrayOffset + buffer.position(),arrayOffset + buffer.limit());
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
