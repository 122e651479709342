/*
 * Plain mutable holder for a user id, token, channel and channel product code.
 */
package com.torbenix.unisdk;

public class UserInfo {
    public String userId;
    public String token;
    public String channel;
    public String channelProductCode;
}
