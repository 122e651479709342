/*
 * Wraps file stream creation and the byte-level read and write steps used by CachedFile and
 * ReadTask, turning failures into logged warnings and false or null results instead of exceptions.
 * Only the two open methods throw. The read and write helpers leave the stream open, while the two
 * AndClose variants call them and then close the stream whatever the outcome.
 */
package cn.melbenex.sdk.io;

import com.fenvevio.aclog.log.NGLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    private static NGLog LOG = NGLog.createNGLog(IoUtils.class.getName());

    public static InputStream openInput(String file) throws Exception {
        return new FileInputStream(file);
    }

    /**
     * With append false, an existing file is truncated before anything is written.
     */
    public static OutputStream openOutput(String file, boolean append) throws Exception {
        return new FileOutputStream(file, append);
    }

    //	[关闭资源]
    public static void closeQuietly(Closeable closeable) {
        // A null argument does nothing, and an IOException from close is logged and swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.w(e);
            }
        }
    }

    //	[往stream写,返回是否成功]
    public static boolean writeBytes(byte[] toBeWrite, OutputStream output) {
        // Null or empty input counts as failure without touching the stream, and the stream is
        // left open on every path.
        if (toBeWrite == null || toBeWrite.length == 0) {
            return false;
        }
        try {
            output.write(toBeWrite);
            return true;
        } catch (Exception e) {
            LOG.w(e);
        }

        return false;
    }

    //	[从stream读,返回读到的数据]
    public static byte[] readBytes(InputStream input) {
        if (input == null) {
            return null;
        }
        byte[] data = null;
        try {
            // Reads until the end of the stream, whatever available() reports.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
            // An empty stream gives null, the same as an error.
            if (data.length > 0) {
                return data;
            }
        } catch (Exception e) {
            LOG.w(e);
        }

        return null;
    }

    /**
     * Closes the stream even when the write fails, so writeAndClose(new byte[0], out) returns
     * false but out is still closed.
     */
    public static boolean writeAndClose(byte[] toBeWrite, OutputStream output) {
        boolean write = writeBytes(toBeWrite, output);

        //	[关闭流]
        closeQuietly(output);

        return write;
    }

    public static byte[] readAllAndClose(InputStream input) {
        byte[] data = readBytes(input);

        closeQuietly(input);

        return data;
    }
}
