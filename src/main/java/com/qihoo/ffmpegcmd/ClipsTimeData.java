package com.qihoo.ffmpegcmd;

public class ClipsTimeData {
    public String strFilePath;
    public long   lTimeDiff ;

    /**
     * Joins path and offset with a separator, so "a1"+23 and "a12"+3 give "a1|23" and "a12|3".
     */
    public String getKey(){
        return strFilePath+"|"+lTimeDiff;
    }
}
