package com.torbenix.fenvevio.scan.qrcode.core.bean;

/**
 * The scanner's settings; the screen uses the defaults.
 */
public class ZxingConfig {
}
