package com.qihoo.qme_glue;

/**
 * getKey joins path and time difference with a separator: "a.mp4" and 25 give "a.mp4|25".
 */
public class ClipsTimeData {
    public String strFilePath;
    public long   lTimeDiff;

    public String getKey() {
        return this.strFilePath + "|" + this.lTimeDiff;
    }
}
