/*
 * Static entry points that choose among the v3, v2 and v1 channel procedures. Writes go to the
 * first scheme whose check passes, in v3, v2, v1 order. Reads fall back from v3 through v2 and v1
 * to a comment reader until one yields a value, and check runs all three schemes and merges their
 * outcomes. Two helpers measure the APK signing block found by the v2 verifier.
 */
package com.fenvevio.gpms.sdk;

import com.fenvevio.gpms.sdk.deps.check.ApkSignatureSchemeV2Verifier;
import com.fenvevio.gpms.sdk.resource.Resource;
import com.fenvevio.gpms.sdk.resource.ResourceManager;
import com.fenvevio.gpms.sdk.resource.reader.CommentReader;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Map;

public class Client {

    /**
     * The merged Result always has a success code. Each scheme's pass flag and code go into the v1
     * to v3 fields, and the three traces are joined in v1, v2, v3 order. Only the v2 procedure
     * gets the verify and repeat-verify flags.
     */
    public static Result check(String apkPath) {
        Result ret = new Result();
        Result v1Ret = ResourceManager.applyProcedure(Resource.v1).check(apkPath);
        ChannelProcedure v2Procedure = ResourceManager.applyProcedure(Resource.v2);
        v2Procedure.setVerify(true);
        v2Procedure.setVerifyRepeat(true);
        Result v2Ret = v2Procedure.check(apkPath);
        Result v3Ret = ResourceManager.applyProcedure(Resource.v3).check(apkPath);
        ret.getResult().setV1(v1Ret.getResult().isCheck());
        ret.getResult().setV2(v2Ret.getResult().isCheck());
        ret.getResult().setV3(v3Ret.getResult().isCheck());
        ret.getResult().setV1Code(v1Ret.getCode());
        ret.getResult().setV2Code(v2Ret.getCode());
        ret.getResult().setV3Code(v3Ret.getCode());
        ret.setTrace(v1Ret.getTrace() + v2Ret.getTrace() + v3Ret.getTrace());
        return ret;
    }

    /**
     * Sums, over every ID-value pair of the signing block, 8 size bytes plus 4 ID bytes plus the
     * value's limit. For example, pairs of 100 and 20 bytes give 112 + 32 = 144. Returns 0 when no
     * block is found, and the file is closed in every case.
     */
    public static int getAllIdValuesSize(String filePath) throws Exception{
        RandomAccessFile f = new RandomAccessFile(filePath, "r");
        int len = 0;
        try {
            ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo = ApkSignatureSchemeV2Verifier.findSignature(f);
            if (signatureInfo != null) {
                for (ByteBuffer buffer : signatureInfo.getApkSignatureSchemeV2Block().values()) {
                    len += 12;// size field + id field
                    len += buffer.limit();
                }
            }
        }finally {
            f.close();
        }
        return len;
    }

    /**
     * Returns the signing block's buffer limit, or 0 when there is no block; the file is closed
     * either way.
     */
    public static int getSigBlockSize(String filePath) throws Exception{
        RandomAccessFile f = new RandomAccessFile(filePath, "r");
        try {
            ApkSignatureSchemeV2Verifier.SignatureInfo signatureInfo = ApkSignatureSchemeV2Verifier.findSignature(f);
            if (signatureInfo != null) {
                return signatureInfo.getSignatureBlock().limit();
            }
            return 0;
        } finally {
            f.close();
        }
    }

    /**
     * Uses the same v3, v2, v1 order as write; each chosen procedure runs its check again inside
     * write.
     */
    public static Result overwrite(String apkPath, byte[] channelData, Map<String, String> map) {
        ChannelProcedure procedure = ResourceManager.applyProcedure(Resource.v3);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        procedure = ResourceManager.applyProcedure(Resource.v2);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        procedure = ResourceManager.applyProcedure(Resource.v1);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        // Reached when all three checks fail.
        return Result.messageValid(apkPath);
    }

    public static Result read(String apkPath) {
        ChannelProcedure procedure = ResourceManager.applyProcedure(Resource.v3);
        Result ret = null;
        //如果校验过了，在进行读操作
        if (procedure.check(apkPath).getResult().isCheck()) {
            ret = procedure.read(apkPath);
        }
        // v2 is read when v3 failed its check, failed to read or gave no map; an empty map still
        // counts as found here.
        if (ret == null || !ret.isSuccess() || ret.getResult().getVal() == null) {
            procedure = ResourceManager.applyProcedure(Resource.v2);
            ret = procedure.read(apkPath);
        }
        if (!ret.isSuccess() || ret.getResult().getVal() == null) {
            ret = ResourceManager.applyProcedure(Resource.v1).read(apkPath);
        }
        if (!ret.isSuccess() || ret.getResult().getVal() == null) {
            // Last resort, run with a fresh context, so its trace leaves out the earlier attempts.
            ret = new CommentReader().doRead(apkPath, new ChannelContext());
        }
        return ret;
    }

    /**
     * 依次校验v3、v2、v1，用第一个校验通过的方式写入
     */
    public static Result write(String apkPath, byte[] channelData) {
        // The writer receives a null map; when no scheme passes, the result is
        // ERROR_MESSAGE_INVALID.
        ChannelProcedure procedure = ResourceManager.applyProcedure(Resource.v3);
        if (procedure.check(apkPath).getResult().isCheck()) {
            System.out.println("v3 check is true");
            return procedure.write(apkPath, channelData, null);
        } else {
            procedure = ResourceManager.applyProcedure(Resource.v2);
            if (procedure.check(apkPath).getResult().isCheck()) {
                System.out.println("v2 check is true");
                return procedure.write(apkPath, channelData, null);
            } else {
                procedure = ResourceManager.applyProcedure(Resource.v1);
                if (procedure.check(apkPath).getResult().isCheck()) {
                    return procedure.write(apkPath, channelData, null);
                } else {
                    return Result.messageValid(apkPath);
                }
            }
        }
    }

    public static Result write(String apkPath, byte[] channelData, Map<String, String> map) {
        ChannelProcedure procedure = ResourceManager.applyProcedure(Resource.v3);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        procedure = ResourceManager.applyProcedure(Resource.v2);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        procedure = ResourceManager.applyProcedure(Resource.v1);
        if (procedure.check(apkPath).getResult().isCheck()) {
            return procedure.write(apkPath, channelData, map);
        }
        return Result.messageValid(apkPath);
    }


}
