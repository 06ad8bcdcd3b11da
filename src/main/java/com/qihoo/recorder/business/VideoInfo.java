/*
 * Holds a y ratio, the preview size, a bitmap path, and start and end times in ms as public
 * fields; toString prints them on one line.
 */
package com.qihoo.recorder.business;

public class VideoInfo {

    public int yRatio;
    public int previewWidth, previewHeight;
    public String bmpPath;
    public long startTimeMs;
    public long endTimeMs;

    @Override
    public String toString() {
        String format = "yRatio=%d previewWidth=%d previewHeigh=%d bmpPath=%s startTimeMs=%d endTimeMs=%d";
        return String.format(format, yRatio, previewWidth, previewHeight,
                bmpPath, startTimeMs, endTimeMs);
    }
}
