package com.qihoo.recorder.codec;

import android.media.MediaFormat;

/**
 * The recorder's media format: the keys of android.media.MediaFormat ("width", "bitrate",
 * "color-format" …) over one MediaFormat, which the codecs and the muxer take through
 * getMediaFormat().
 */
public class QHMediaFormat {
    private final MediaFormat format;

    public QHMediaFormat() {
        this(new MediaFormat());
    }

    public QHMediaFormat(MediaFormat format) {
        this.format = format;
    }

    public static QHMediaFormat createVideoFormat(String mime, int width, int height) {
        return new QHMediaFormat(MediaFormat.createVideoFormat(mime, width, height));
    }

    public static QHMediaFormat createAudioFormat(String mime, int sampleRate, int channelCount) {
        return new QHMediaFormat(MediaFormat.createAudioFormat(mime, sampleRate, channelCount));
    }

    public MediaFormat getMediaFormat() {
        return format;
    }

    public boolean containsKey(String name) {
        return format.containsKey(name);
    }

    public int getInteger(String name) {
        return format.getInteger(name);
    }

    public void setInteger(String name, int value) {
        format.setInteger(name, value);
    }

    public long getLong(String name) {
        return format.getLong(name);
    }

    public void setLong(String name, long value) {
        format.setLong(name, value);
    }

    public String getString(String name) {
        return format.getString(name);
    }

    public void setString(String name, String value) {
        format.setString(name, value);
    }

    @Override
    public String toString() {
        return format.toString();
    }
}
