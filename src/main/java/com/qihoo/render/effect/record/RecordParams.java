package com.qihoo.render.effect.record;

/**
 * Where and how VideoEffectRenderManager records what it draws: the MP4 to write (null = no
 * recording), the video bit rate (bit/s) and frame rate.
 */
public class RecordParams {

    public String outputPath;
    public int bitrate = 4 * 1024 * 1024;
    public int frameRate = 30;

    public RecordParams() {
    }

    public RecordParams(String outputPath) {
        this.outputPath = outputPath;
    }

    @Override
    public String toString() {
        return "RecordParams{" + outputPath + ", " + bitrate + "bps, " + frameRate + "fps}";
    }
}
