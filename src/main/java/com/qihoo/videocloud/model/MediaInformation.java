package com.qihoo.videocloud.model;

/**
 * Facts of the stream a player plays (size, frame rate, codecs, audio format, bitrates).
 */
public class MediaInformation {
    private int videoWidth;
    private int videoHeight;
    private int videoFps;
    private String videoDecodeName;
    private String videoDecodePixFmt;
    private String audioDecodeName;
    private int audioChannel;
    private int audioSampleRate;
    private int bitrate;
    private int audioBitrate;

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getVideoFps() {
        return videoFps;
    }

    public void setVideoFps(int videoFps) {
        this.videoFps = videoFps;
    }

    public String getVideoDecodeName() {
        return videoDecodeName;
    }

    public void setVideoDecodeName(String videoDecodeName) {
        this.videoDecodeName = videoDecodeName;
    }

    public String getVideoDecodePixFmt() {
        return videoDecodePixFmt;
    }

    public void setVideoDecodePixFmt(String videoDecodePixFmt) {
        this.videoDecodePixFmt = videoDecodePixFmt;
    }

    public String getAudioDecodeName() {
        return audioDecodeName;
    }

    public void setAudioDecodeName(String audioDecodeName) {
        this.audioDecodeName = audioDecodeName;
    }

    public int getAudioChannel() {
        return audioChannel;
    }

    public void setAudioChannel(int audioChannel) {
        this.audioChannel = audioChannel;
    }

    public int getAudioSampleRate() {
        return audioSampleRate;
    }

    public void setAudioSampleRate(int audioSampleRate) {
        this.audioSampleRate = audioSampleRate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getAudioBitrate() {
        return audioBitrate;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }
}
