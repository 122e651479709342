/*
 * Checked exception type with no members beyond the inherited ones.
 */
package com.fenvevio.gpms.sdk.exception;

public class ChannelException extends Exception {
}
