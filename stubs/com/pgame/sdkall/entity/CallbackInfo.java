/*
 * Stand-in for the channel SDK's login answer: the channel user.
 */
package com.pgame.sdkall.entity;

public class CallbackInfo {
    public String userId;
    public String platformId;
    public String timestamp;
    public String sign;
}
