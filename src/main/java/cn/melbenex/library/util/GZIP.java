/*
 * Compresses strings or bytes into GZIP byte arrays and expands GZIP data back to bytes or text,
 * entirely in memory through byte-array streams. The String entry points return null on empty
 * input and catch IOExceptions, while the byte-array methods throw them to the caller.
 */
package cn.melbenex.library.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIP {

    /**
     * Static, so setEncode on any instance changes the value for all instances.
     */
    private static String encoding = "utf-8";

    private static final boolean debug = false;

    public static byte[] compressToByte(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            // String.getBytes() uses the platform default charset, unlike the overload that takes
            // an encoding.
            return compressToByte(data.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static byte[] compressToByte(String data, String encoding) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        try {
            // An unknown encoding raises UnsupportedEncodingException, which is an IOException, so
            // the result is null.
            return compressToByte(data.getBytes(encoding));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 用gzip格式压缩数据
     */
    public static byte[] compressToByte(byte[] bytes) throws IOException {

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzipout = null;
        try {
            gzipout = new GZIPOutputStream(out);
            gzipout.write(bytes);
            // Closing the GZIP stream before toByteArray writes the remaining deflated data and
            // the trailer; reading the bytes earlier would give a truncated archive. The second
            // close in finally has no further effect.
            gzipout.close();
            out.close();
            return out.toByteArray();
        } finally {
            if (gzipout != null) {
                gzipout.close();
            }
            out.close();
        }
    }

    public static byte[] uncompressToByte(byte[] content) throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(content);
        ByteArrayOutputStream outStr = new ByteArrayOutputStream();
        GZIPInputStream gunzip = null;
        try {
            gunzip = new GZIPInputStream(bis);
            byte[] buffer = new byte[8192];
            int n = 0;
            // read returns -1 at end of stream, which ends the loop; only positive counts are
            // written.
            do {
                n = gunzip.read(buffer);
                if (n > 0) outStr.write(buffer, 0, n);
            } while (n >= 0);
            return outStr.toByteArray();
        } finally {
            if (gunzip != null) {
                gunzip.close();
            }
            outStr.close();
        }
    }

    public static String uncompressToStr(byte[] content) {
        if (content == null || content.length == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(content);
        try {
            GZIPInputStream gin = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = gin.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {}
        // Bytes are decoded with the platform default charset. If reading fails midway the catch
        // is silent, and whatever was decoded so far is returned, possibly an empty string.
        return out.toString();
    }

    public static String uncompressToStr(byte[] content, String encode) {
        if (content == null || content.length == 0)
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(content);
        try {
            GZIPInputStream gin = new GZIPInputStream(in);
            byte[] buffer = new byte[256];
            int n = 0;
            while ((n = gin.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
            // Decoding happens inside the try, so an unsupported encode name or a read error
            // yields null rather than partial text.
            return out.toString(encode);
        } catch (IOException e) {}
        return null;
    }

    public String getEncode() {
        return encoding;
    }

    public void setEncode(String encode) {
        encoding = encode;
    }

}
