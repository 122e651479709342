/*
 * Tags whether a request payload was AES-encrypted as is or gzip-compressed first; toString gives
 * the wire value.
 */
package cn.melbenex.sdk.crypto;

/**
 * 请求数据的编码方式
 */
public enum PayloadEncoding {

    /**
     * 原始数据RA加密
     */
    RA("ra"),

    /**
     * 先GZIP压缩RA加密
     */
    GZ_RA("gz_ra");

    private final String value;

    private PayloadEncoding(String value) {
        this.value = value;
    }

    /**
     * 根据名称返回编码方式
     */
    public static PayloadEncoding fromName(String encoding) {
        // Looks up by constant name, so "GZ_RA" matches but the wire value "gz_ra" throws
        // IllegalArgumentException.
        return PayloadEncoding.valueOf(PayloadEncoding.class, encoding);
    }

    /**
     * 返回所有的枚举类型
     */
    public static PayloadEncoding [] all() {
        return PayloadEncoding.values().clone();
    }

    @Override
    public String toString() {
        return this.value;
    }

}
