/*
 * Finds a sub-channel identifier for the running package and caches it in preferences.
 * getSubChannelId returns any cached value first. Otherwise it takes key "c" from Client.read on
 * the package path, then falls back to the "c" property in the ZIP comment of the context's
 * package file. A non-empty result is Base64-decoded and AES-decrypted, and the final value is
 * stored. ZipPackInfoOut parses a comment laid out as a two-byte header equal to protoHead, a
 * two-byte little-endian properties length, that many bytes in Properties format, and optional
 * trailing extension bytes.
 */
package com.torbenix.fenvevio.utils.zipcomment;

import android.content.Context;
import android.util.Base64;

import com.torbenix.fenvevio.EjoyPreference;
import com.torbenix.fenvevio.FenveVio;
import com.torbenix.fenvevio.utils.AESUtil;
import com.torbenix.fenvevio.utils.LogUtil;
import com.torbenix.fenvevio.utils.StringUtil;
import com.fenvevio.gpms.sdk.Client;
import com.fenvevio.gpms.sdk.Result;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.ProtocolException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;

public final class ZipPackInfoHelper {

    private static final String    TAG = "ZipPackInfoHelper";

    /**
     * Key used both for the map from Client.read and for the comment properties.
     */
    private static final String KEY_C = "c";

    private static final String KEY_ET = "encryptType";

    private static final String EJOY_SUB_CHANNEL_ID = "ejoy_sub_channel_id";

    private static final String DEFAULT_SUB_CHANNEL_ID = "";

    /**
     * Expected first two bytes of a comment, compared by value through ZipShort.equals.
     */
    private static final ZipCommentHelper.ZipShort protoHead = new ZipCommentHelper.ZipShort(19864);

    private static class PropertyKey{
        static final String CH = KEY_C;
    }

    private static class ZipPackInfoOut{
        Properties properties  = new Properties();
        byte[] extendData;

        /**
         * Throws IOException for null data or a bad length, and ProtocolException, an IOException
         * subclass, when the header differs.
         */
        ZipPackInfoOut(byte[] data) throws IOException {
            super();

            if(data == null)
                throw new IOException("data is null");

            ByteBuffer buffer = ByteBuffer.wrap(data);

            int protoHeadLen = protoHead.getBytes().length;
            byte[] temp = new byte[protoHeadLen];
            buffer.get(temp);
            ZipCommentHelper.ZipShort head = new ZipCommentHelper.ZipShort(temp);
            if(protoHead.equals(head)){

                // More than two bytes must follow the header, so a comment holding only the header
                // and the length field is rejected.
                if(data.length - protoHeadLen <= 2)
                    throw new IOException("data.length is less than 2");

                temp = new byte[2];
                buffer.get(temp);

                ZipCommentHelper.ZipShort propLen = new ZipCommentHelper.ZipShort(temp);
                // For example, a 30-byte comment leaves 26 bytes after the header and the length
                // field, so any declared length up to 26 passes.
                if(data.length - protoHeadLen - 2 < propLen.getValue())
                    throw new IOException("data.length is not right");

                temp = new byte[propLen.getValue()];
                buffer.get(temp);
                properties.load(new ByteArrayInputStream(temp));

                // Whatever follows the properties is extension data; with 30 bytes and propLen 20
                // that is 30 - 2 - 20 - 2 = 6, and zero leaves extendData null.
                int extLen = data.length - protoHeadLen - propLen.getValue() - 2;

                if(extLen > 0){
                    extendData = new byte[extLen];
                    buffer.get(extendData);
                }
            }else{
                throw new ProtocolException("unknow protocl [" + Arrays.toString(data) + "]");
            }
        }

        @Override
        public String toString() {
            return "ZipPackInfoOut [properties=" + properties + ", extendData="
                   + Arrays.toString(extendData) + "]";
        }
    }

    /**
     * Any Throwable is printed and swallowed, so the method returns whatever subChannelId held
     * when it was thrown, and nothing is cached unless setString already ran. Being synchronized
     * keeps concurrent first calls from interleaving the lookup and the cache write.
     */
    public static synchronized String getSubChannelId(Context context) {
        String subChannelId = DEFAULT_SUB_CHANNEL_ID;
        try {
            subChannelId = EjoyPreference.getString(EJOY_SUB_CHANNEL_ID);
            // Only a null result falls through to the package reads, so any stored value, an empty
            // one included, is returned as is.
            if (subChannelId != null) {
                LogUtil.d(TAG, "读取缓存二级渠道号：" + subChannelId);
                return subChannelId;
            }
            subChannelId = read();
            if (StringUtil.isEmpty(subChannelId)) {
                subChannelId = readCH(context.getPackageResourcePath());
            }
            if (StringUtil.isEmpty(subChannelId)) {
                subChannelId = DEFAULT_SUB_CHANNEL_ID;
                LogUtil.d(TAG, "读取不到游戏包本身二级渠道号 设置默认值：" + subChannelId);
            } else {
                LogUtil.d(TAG, "读取游戏包本身二级渠道号[加密]：" + subChannelId);
                subChannelId = decode(subChannelId, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16BY");
                LogUtil.d(TAG, "读取游戏包本身二级渠道号：" + subChannelId);
            }
            // Stores either the default or the decrypted value, so later calls skip the package
            // reads.
            EjoyPreference.setString(EJOY_SUB_CHANNEL_ID, subChannelId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return subChannelId;
    }

    /**
     * Base64-decodes the text, decrypts it with the key and IV bytes through AESUtil, and builds a
     * String in the platform charset; an empty result or any exception from decryption returns an
     * empty string.
     */
    public static String decode(String text, String key, String ivStr) {
        byte[] bytes = Base64.decode(text.getBytes(), Base64.DEFAULT);
        String result = null;
        try {
            byte[] originData = AESUtil.getAESDecodeIV(key.getBytes(), ivStr.getBytes(), bytes);
            result = new String(originData);
            if (StringUtil.isEmpty(result)) {
                LogUtil.d(TAG, "the subChannelId decode error");
                return "";
            }
            LogUtil.d(TAG, "the subChanneId is " + result);
        } catch (Exception e) {
            LogUtil.d(TAG, "the subChannelId decode error:" + e.getMessage());
            e.printStackTrace();
            return "";
        }
        return result;
    }

    public static String read() {
        return read(FenveVio.getInstance().getCtx().getPackageResourcePath());
    }

    /**
     * Returns the "c" entry when the read succeeds and its map is non-null, which is null if the
     * key is absent; otherwise it returns an empty string.
     */
    public static String read(String apkPkgPath) {
        Result kvResult = Client.read(apkPkgPath);
        if (kvResult.isSuccess()) {
            Map<String, String> map = kvResult.getResult().getVal();
            if (map != null) {
                return map.get(KEY_C);
            }
        }
        return "";
    }

    public static String readCH(String filename) throws IOException{
        return readProperty(filename, PropertyKey.CH);
    }

    public static String readEncryptType(String filename) throws IOException{
        return readProperty(filename, KEY_ET);
    }

    /**
     * The properties of a zip comment in the form above; null for no comment.
     */
    public static Properties readProperty(byte[] comment) throws IOException {
        // A header mismatch or a bad length throws instead of returning null.
        return comment == null ? null : new ZipPackInfoOut(comment).properties;
    }

    /**
     * Returns null when the file has no comment or lacks the key, and logs every property before
     * the lookup; parse failures propagate as IOException.
     */
    public static String readProperty(String filename, String key) throws IOException{
        String ret = null;
        byte[] bytes = ZipCommentHelper.readComment(filename);
        if (bytes == null){
            return ret;
        }
        ZipPackInfoOut zpio = new ZipPackInfoOut(bytes);
        for (Object str : zpio.properties.keySet()) {
            LogUtil.d(TAG, "key:" + str.toString());
            LogUtil.d(TAG, "value:" + zpio.properties.getProperty(str.toString()));
        }
        ret = zpio.properties.getProperty(key);
        return ret;
    }
}
