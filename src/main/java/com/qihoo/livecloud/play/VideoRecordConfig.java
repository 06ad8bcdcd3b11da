package com.qihoo.livecloud.play;

/**
 * A recording's video encoder settings: bitrate (bit/s), frame rate, key frame interval (s) and
 * the rotation of the source; 0 means "take it from the stream".
 */
public class VideoRecordConfig extends RecordConfig {
    private int videoBitrate;
    private int videoFps;
    private int iFrameInterval;
    private int orientation;

    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public int getiFrameInterval() {
        return iFrameInterval;
    }

    public void setiFrameInterval(int iFrameInterval) {
        this.iFrameInterval = iFrameInterval;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "VideoRecordConfig{" + getWidth() + "x" + getHeight() + ", bitrate=" + videoBitrate + ", fps=" + videoFps
                + ", gop=" + iFrameInterval + ", orientation=" + orientation + "}";
    }
}
