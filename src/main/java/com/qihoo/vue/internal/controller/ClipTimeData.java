package com.qihoo.vue.internal.controller;

/**
 * Key is the path concatenated with the offset, so a path ending in digits can collide, for
 * example "a1"+23 and "a12"+3.
 */
public class ClipTimeData {
    public String strFilePath;
    public long lTimeDiff;

    public String getKey() {
        return strFilePath + lTimeDiff;
    }
}
