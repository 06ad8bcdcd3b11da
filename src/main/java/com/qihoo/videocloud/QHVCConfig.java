package com.qihoo.videocloud;

/**
 * HEVC play-back policy of the players: after how many failed HEVC plays (hevcFailedMaximum,
 * 0 = never) HEVC is given up process-wide, and how many have failed so far.
 */
public class QHVCConfig {
    private int hevcFailedMaximum = 3;
    private int hevcRetryCount;

    public int getHevcFailedMaximum() {
        return hevcFailedMaximum;
    }

    public void setHevcFailedMaximum(int max) {
        hevcFailedMaximum = max;
    }

    public int getHevcRetryCount() {
        return hevcRetryCount;
    }

    public void setHevcRetryCount(int count) {
        hevcRetryCount = count;
    }
}
