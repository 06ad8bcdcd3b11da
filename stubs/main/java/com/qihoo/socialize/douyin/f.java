package com.qihoo.socialize.douyin;

/**
 * Stand-in for the Douyin sign-in handler of the socialize SDK (no registry serves it): the Douyin
 * SDK is not in this build, so Douyin sign-in is not offered.
 */
public class f {
    public static final String PLATFORM = "douyin";
}
