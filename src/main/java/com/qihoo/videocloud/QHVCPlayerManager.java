package com.qihoo.videocloud;

/**
 * Process-wide player state: the HEVC policy and whether HEVC play-back has been given up.
 */
public final class QHVCPlayerManager {
    public static final String HEVC_PLAY_BACK_NORMAL = "normal";
    public static final String HEVC_PLAY_BACK_FAILED = "failed";

    private static final QHVCConfig sHevcConfig = new QHVCConfig();
    private static volatile String sHevcPlaybackState = HEVC_PLAY_BACK_NORMAL;

    private QHVCPlayerManager() {
    }

    public static QHVCConfig getHevcConfig() {
        return sHevcConfig;
    }

    public static String getHevcPlaybackState() {
        return sHevcPlaybackState;
    }

    public static void setHevcPlaybackState(String state) {
        sHevcPlaybackState = state == null ? HEVC_PLAY_BACK_NORMAL : state;
    }
}
