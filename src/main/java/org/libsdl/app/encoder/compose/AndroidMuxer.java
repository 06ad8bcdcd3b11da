package org.libsdl.app.encoder.compose;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import common.logger.Logger2;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * The MP4 file of an export, shared by its encoders: it starts once every expected track has been
 * added, takes samples only while started, and is finished when the last encoder releases it.
 */
public class AndroidMuxer {
    private static final String TAG = "AndroidMuxer";

    private final MediaMuxer mMuxer;
    private final int mExpectedTracks;
    private int mTracks;
    private int mReleased;
    private boolean mStarted;

    public AndroidMuxer(String outputFile, int expectedTracks) throws IOException {
        mMuxer = new MediaMuxer(outputFile, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mExpectedTracks = expectedTracks;
    }

    public synchronized int addTrack(MediaFormat format) {
        if (mStarted) {
            throw new IllegalStateException("muxer already started");
        }
        int index = mMuxer.addTrack(format);
        mTracks++;
        if (mTracks == mExpectedTracks) {
            mMuxer.start();
            mStarted = true;
            Logger2.v(TAG, "muxer started with " + mTracks + " tracks");
        }
        return index;
    }

    public synchronized boolean isStarted() {
        return mStarted;
    }

    public synchronized void setOrientationHint(int degrees) {
        if (!mStarted) {
            mMuxer.setOrientationHint(degrees);
        }
    }

    public synchronized void writeSampleData(int trackIndex, ByteBuffer buffer, MediaCodec.BufferInfo info) {
        if (!mStarted || trackIndex < 0 || info.size <= 0) {
            return;
        }
        mMuxer.writeSampleData(trackIndex, buffer, info);
    }

    /** An encoder is done; the file is closed once all of them are. */
    public synchronized void release() {
        mReleased++;
        if (mReleased >= mExpectedTracks) {
            try {
                if (mStarted) {
                    mMuxer.stop();
                }
            } catch (IllegalStateException e) {
                Logger2.e(TAG, "stop failed: " + e);
            }
            mMuxer.release();
            mStarted = false;
        }
    }
}
