package com.qihoo.livecloud.settings;

/**
 * Which hardware codecs live play and recording may use (1 = allowed, 0 = software only). All
 * are allowed until the app or the cloud settings say otherwise.
 */
public final class GPWebrtcSettings {
    private static final GPWebrtcSettings sInstance = new GPWebrtcSettings();

    private volatile int enableLiveHwDecodeH264 = 1;
    private volatile int enableLiveHwDecodeH265 = 1;
    private volatile int enableLiveHwEncodeH264 = 1;

    private GPWebrtcSettings() {
    }

    public static GPWebrtcSettings getInstance() {
        return sInstance;
    }

    public int getEnableLiveHwDecodeH264() {
        return enableLiveHwDecodeH264;
    }

    public void setEnableLiveHwDecodeH264(int enable) {
        enableLiveHwDecodeH264 = enable;
    }

    public int getEnableLiveHwDecodeH265() {
        return enableLiveHwDecodeH265;
    }

    public void setEnableLiveHwDecodeH265(int enable) {
        enableLiveHwDecodeH265 = enable;
    }

    public int getEnableLiveHwEncodeH264() {
        return enableLiveHwEncodeH264;
    }

    public void setEnableLiveHwEncodeH264(int enable) {
        enableLiveHwEncodeH264 = enable;
    }
}
