package com.qihoo.recorder.codec;

import java.nio.ByteBuffer;

/**
 * What a media reader reports for each track. type is the track kind: 2 video, 1 audio.
 */
public interface IMediaDataCallBack {

    /** The track's format is known (or changed, e.g. the decoder's output format). */
    void onMediaFormatChange(QHMediaFormat mediaFormat, int type);

    /**
     * One sample: encoder true when data is still encoded (copied straight through), false for
     * decoded PCM. Returns 0 to go on.
     */
    int onMediaData(ByteBuffer data, QHCodecBufferInfo info, boolean encoder, int type);

    /** Reading stopped on an error; the handler ends the job (Transcoder answers -1). */
    int onErrorStop();
}
