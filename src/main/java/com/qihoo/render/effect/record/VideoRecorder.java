package com.qihoo.render.effect.record;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.GLES20;

import com.qihoo.recorder.codec.QHCodecBufferInfo;
import com.qihoo.recorder.codec.QHMediaFormat;
import com.qihoo.recorder.encoder.MediaEncoder;
import com.qihoo.recorder.log.Logger2;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the frames VideoEffectRenderManager draws: recordFrame reads the current target
 * (glReadPixels, RGBA), converts it to YUV 4:2:0 planar and hands it to a MediaEncoder that
 * encodes H.264 into the MP4 of the RecordParams. release() ends and closes the file. Call on
 * the GL thread.
 */
public class VideoRecorder {

    private static final String TAG = "VideoRecorder";
    private static final int TYPE_VIDEO = 2;

    private MediaEncoder encoder;
    private int width;
    private int height;
    private ByteBuffer rgba;
    private ByteBuffer yuv;
    private final QHCodecBufferInfo info = new QHCodecBufferInfo();

    /** Opens the file; false when there is no path or the encoder cannot be set up. */
    public boolean prepare(RecordParams params, int width, int height) {
        if (params == null || params.outputPath == null || width <= 0 || height <= 0) {
            return false;
        }
        // Encoders want even sizes.
        this.width = width & ~1;
        this.height = height & ~1;
        QHMediaFormat format = QHMediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.width, this.height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, params.bitrate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, params.frameRate);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        encoder = new MediaEncoder();
        if (encoder.prepare(params.outputPath, false, format, true, null, false, null, null) != 0) {
            Logger2.error(TAG, "cannot record to " + params.outputPath);
            encoder = null;
            return false;
        }
        encoder.start();
        rgba = ByteBuffer.allocateDirect(this.width * this.height * 4).order(ByteOrder.nativeOrder());
        yuv = ByteBuffer.allocateDirect(this.width * this.height * 3 / 2);
        Logger2.info(TAG, "recording " + params + " " + this.width + "x" + this.height);
        return true;
    }

    /** Encodes the frame now in the current target at timeUs. */
    public void recordFrame(long timeUs) {
        if (encoder == null) {
            return;
        }
        rgba.clear();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        toYuv420Planar();
        info.set(0, yuv.limit(), timeUs, 0);
        encoder.writeSampleData(yuv, info, true, TYPE_VIDEO);
    }

    /** RGBA (bottom row first, as GL reads) to I420 (top row first). */
    private void toYuv420Planar() {
        int frameSize = width * height;
        int uIndex = frameSize;
        int vIndex = frameSize + frameSize / 4;
        yuv.clear();
        for (int row = 0; row < height; row++) {
            int src = (height - 1 - row) * width * 4;
            for (int col = 0; col < width; col++) {
                int r = rgba.get(src) & 0xFF;
                int g = rgba.get(src + 1) & 0xFF;
                int b = rgba.get(src + 2) & 0xFF;
                src += 4;
                int y = ((66 * r + 129 * g + 25 * b + 128) >> 8) + 16;
                yuv.put(row * width + col, (byte) Math.max(0, Math.min(255, y)));
                if ((row & 1) == 0 && (col & 1) == 0) {
                    int u = ((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128;
                    int v = ((112 * r - 94 * g - 18 * b + 128) >> 8) + 128;
                    yuv.put(uIndex++, (byte) Math.max(0, Math.min(255, u)));
                    yuv.put(vIndex++, (byte) Math.max(0, Math.min(255, v)));
                }
            }
        }
        yuv.position(0);
        yuv.limit(frameSize * 3 / 2);
    }

    /** Ends the stream and closes the file. */
    public void release() {
        if (encoder != null) {
            encoder.stop();
            encoder.release();
            encoder = null;
        }
    }
}
