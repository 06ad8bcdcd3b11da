package com.qihoo.ffmpegcmd;

public class ClipsTimeData {
    public String strFilePath;
    public long   lTimeDiff ;

    /**
     * Concatenates path and offset with no separator, so "a1"+23 and "a12"+3 both give "a123".
     */
    public String getKey(){
        return strFilePath+lTimeDiff;
    }
}
