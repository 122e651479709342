/*
 * Reads the archive's zip comment with ZipCommentHelper and parses it into Properties with
 * ZipPackInfoHelper. Each property is then copied into a String map, which becomes the result
 * value. When parsing yields null, the Result comes back with no value set. Exceptions map to
 * notFound, notAccess or unknown, in that order of catch.
 */
package com.fenvevio.gpms.sdk.resource.reader;

import com.fenvevio.gpms.sdk.ChannelContext;
import com.fenvevio.gpms.sdk.ChannelReader;
import com.fenvevio.gpms.sdk.Result;
import com.torbenix.fenvevio.utils.zipcomment.ZipCommentHelper;
import com.torbenix.fenvevio.utils.zipcomment.ZipPackInfoHelper;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class CommentReader implements ChannelReader {
    @Override
    public Result doRead(String apkPath, ChannelContext context) {
        context.getTrace().append("-> read comment ->");
        Result ret = new Result();
        try {
            byte[] comment = ZipCommentHelper.readComment(apkPath);
            Properties result = ZipPackInfoHelper.readProperty(comment);
            if (result != null) {
                Map<String,String> message = new HashMap<>();
                for (Object o : result.keySet()) {
                    // Keys become strings by concatenation. getProperty returns null for a value
                    // that is not a String, so such a key maps to null.
                    message.put("" + o,result.getProperty("" + o));
                }
                ret.getResult().setVal(message);
            }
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
