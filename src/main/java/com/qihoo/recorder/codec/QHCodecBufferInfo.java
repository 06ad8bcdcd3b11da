package com.qihoo.recorder.codec;

import android.media.MediaCodec;

/**
 * Where one encoded or decoded sample lies in its buffer and when it plays: the fields of
 * MediaCodec.BufferInfo (flags use MediaCodec.BUFFER_FLAG_*).
 */
public class QHCodecBufferInfo {
    public int offset;
    public int size;
    public long presentationTimeUs;
    public int flags;

    public void set(int offset, int size, long presentationTimeUs, int flags) {
        this.offset = offset;
        this.size = size;
        this.presentationTimeUs = presentationTimeUs;
        this.flags = flags;
    }

    public void set(MediaCodec.BufferInfo info) {
        set(info.offset, info.size, info.presentationTimeUs, info.flags);
    }

    /** The same sample as a MediaCodec.BufferInfo, for MediaMuxer.writeSampleData. */
    public MediaCodec.BufferInfo toBufferInfo() {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        info.set(offset, size, presentationTimeUs, flags);
        return info;
    }
}
