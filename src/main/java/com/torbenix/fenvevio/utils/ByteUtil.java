package com.torbenix.fenvevio.utils;

public class ByteUtil {
    private ByteUtil() {
        throw new IllegalAccessError("Do not call this constructor.");
    }

    /**
     * invert each bit of byte
     *
     * @param bitValue
     * @return
     */
    public static byte reverseBit(byte bitValue) {
        return (byte) ~bitValue;
    }

    /**
     * invert each bit of byte array
     *
     * @param bytes
     * @return
     */
    public static byte[] reverseBit(byte[] bytes) {
        byte[] bs = new byte[bytes.length];

        int idx = 0;
        for (byte b : bytes) {
            bs[idx++] = reverseBit(b);
        }

        return bs;
    }
}
