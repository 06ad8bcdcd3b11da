package com.qihoo.qme_glue;

/**
 * getKey concatenates path and time difference: "a.mp4" and 25 give "a.mp425".
 */
public class ClipsTimeData {
    public String strFilePath;
    public long   lTimeDiff;

    public String getKey() {
        return this.strFilePath +this.lTimeDiff;
    }
}
