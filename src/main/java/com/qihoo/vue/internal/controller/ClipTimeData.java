package com.qihoo.vue.internal.controller;

/**
 * Key is the path and the offset joined by a separator that never occurs in a number, so a
 * path ending in digits cannot collide, for example "a1"+23 and "a12"+3.
 */
public class ClipTimeData {
    public String strFilePath;
    public long lTimeDiff;

    public String getKey() {
        return strFilePath + "|" + lTimeDiff;
    }
}
