package com.media.editor.video.util;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import com.media.editor.Course.CourseLogger;
import com.media.editor.video.OnVideoMakerListener;
import com.qihoo.vue.QhException;

import java.io.File;
import java.nio.ByteBuffer;

/**
 * 把一张图片编码成一段静止画面的 mp4（H.264，25fps），供图片素材当作视频使用。
 * generateVideo starts a background encode and reports progress / the output path / an error to the
 * listener; it returns false when nothing was started (no bitmap, no path, or a job already running).
 * Only one job runs at a time; cancelGenVideo stops it and deletes the partial file.
 */
public class ImageToVideoUtil {
    private static final String TAG = "ImageToVideoUtil";
    private static final String MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int FRAME_RATE = 25;
    private static final int BIT_RATE = 4 * 1024 * 1024;
    private static final long TIMEOUT_US = 10000;
    public static final int ERROR_ENCODE = -1;

    private static volatile Thread worker;
    private static volatile boolean cancelled;

    public static synchronized boolean generateVideo(final Bitmap bitmap, final String path, final long durationMs,
                                                     final OnVideoMakerListener listener) {
        if (bitmap == null || path == null || durationMs <= 0 || (worker != null && worker.isAlive())) {
            return false;
        }
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    encode(bitmap, path, durationMs, listener);
                    if (cancelled) {
                        new File(path).delete();
                    } else if (listener != null) {
                        listener.onMakeCompleted(path);
                    }
                } catch (Exception e) {
                    CourseLogger.log(TAG, "generateVideo-fail->" + e);
                    new File(path).delete();
                    if (listener != null && !cancelled) {
                        listener.onMakeError(new QhException(ERROR_ENCODE, String.valueOf(e.getMessage())));
                    }
                }
            }
        }, TAG);
        worker.start();
        return true;
    }

    public static void cancelGenVideo() {
        cancelled = true;
    }

    private static void encode(Bitmap source, String path, long durationMs, OnVideoMakerListener listener) throws Exception {
        // the encoder wants even dimensions
        int width = source.getWidth() & ~1;
        int height = source.getHeight() & ~1;
        byte[] frame = toNv12(Bitmap.createScaledBitmap(source, width, height, true), width, height);
        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, BIT_RATE);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, FRAME_RATE);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        MediaCodec codec = MediaCodec.createEncoderByType(MIME);
        MediaMuxer muxer = null;
        try {
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            codec.start();
            muxer = new MediaMuxer(path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int track = -1;
            boolean muxerStarted = false;
            long frameCount = durationMs * FRAME_RATE / 1000;
            long framesQueued = 0;
            boolean inputDone = false;
            boolean outputDone = false;
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int lastProgress = -1;
            while (!outputDone && !cancelled) {
                if (!inputDone) {
                    int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
                    if (inIndex >= 0) {
                        long ptsUs = framesQueued * 1000000L / FRAME_RATE;
                        if (framesQueued >= frameCount) {
                            codec.queueInputBuffer(inIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            ByteBuffer input = codec.getInputBuffer(inIndex);
                            input.clear();
                            input.put(frame);
                            codec.queueInputBuffer(inIndex, 0, frame.length, ptsUs, 0);
                            framesQueued++;
                            int progress = (int) (framesQueued * 100 / frameCount);
                            if (listener != null && progress != lastProgress) {
                                lastProgress = progress;
                                listener.onMakeProgress(progress);
                            }
                        }
                    }
                }
                int outIndex = codec.dequeueOutputBuffer(info, TIMEOUT_US);
                if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    track = muxer.addTrack(codec.getOutputFormat());
                    muxer.start();
                    muxerStarted = true;
                } else if (outIndex >= 0) {
                    ByteBuffer output = codec.getOutputBuffer(outIndex);
                    boolean config = (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0;
                    if (!config && info.size > 0 && muxerStarted && output != null) {
                        output.position(info.offset);
                        output.limit(info.offset + info.size);
                        muxer.writeSampleData(track, output, info);
                    }
                    codec.releaseOutputBuffer(outIndex, false);
                    if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        outputDone = true;
                    }
                }
            }
            if (muxerStarted) {
                muxer.stop();
            }
        } finally {
            codec.stop();
            codec.release();
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /** ARGB bitmap to NV12 (Y plane, then interleaved U/V at quarter resolution) */
    private static byte[] toNv12(Bitmap bitmap, int width, int height) {
        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);
        byte[] yuv = new byte[width * height * 3 / 2];
        int uvIndex = width * height;
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int c = argb[j * width + i];
                int r = (c >> 16) & 0xff;
                int g = (c >> 8) & 0xff;
                int b = c & 0xff;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv[j * width + i] = (byte) Math.max(0, Math.min(255, y));
                if (j % 2 == 0 && i % 2 == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, u));
                    yuv[uvIndex++] = (byte) Math.max(0, Math.min(255, v));
                }
            }
        }
        return yuv;
    }
}
