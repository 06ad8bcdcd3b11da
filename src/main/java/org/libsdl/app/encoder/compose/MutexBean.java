package org.libsdl.app.encoder.compose;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One encoded sample waiting for the muxer: its bytes, timing and flags, and whether it is video.
 */
public class MutexBean {
    private final byte[] data;
    private final MediaCodec.BufferInfo info;
    private final boolean video;

    public MutexBean(byte[] data, MediaCodec.BufferInfo info, boolean video) {
        this.data = data;
        this.info = new MediaCodec.BufferInfo();
        this.info.set(0, data.length, info.presentationTimeUs, info.flags);
        this.video = video;
    }

    public ByteBuffer getByteBuffer() {
        return ByteBuffer.wrap(data);
    }

    public MediaCodec.BufferInfo getBufferInfo() {
        return info;
    }

    public boolean isVideo() {
        return video;
    }
}
