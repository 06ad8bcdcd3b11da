package com.media.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host stand-in for the device's video/audio codecs (android.media.MediaCodec, hardware): Robolectric's codec with
 * buffers that pass each sample through unchanged (a "decoded frame" is the sample it came from, an "encoded" one
 * is the frame it was given), and the two surface paths of a device codec:
 * a decoder configured with an output surface hands each buffer released with render=true to that surface's
 * SurfaceTexture ({@link HostGpu}: the frame is queued there and its frame-available listener is told); an
 * encoder's input surface (createInputSurface) takes each frame that the GL thread swaps onto a window surface of
 * it, at the presentation time set for that swap; with "i-frame-interval" 0 every frame is a key frame, else
 * one every frame-rate x interval frames. signalEndOfInputStream ends the stream after the frames swapped.
 * The device's codec list (MediaCodecList) names this codec as its AVC encoder, of sizes up to 1920x1080.
 */
@Implements(MediaCodec.class)
public class ShadowPassCodec extends ShadowMediaCodec {
    private static final int BUFFER_SIZE = 1 << 20;
    private static final ShadowMediaCodec.CodecConfig PASS = new ShadowMediaCodec.CodecConfig(BUFFER_SIZE, BUFFER_SIZE,
            (in, out) -> out.put(in));
    /** encoder input surfaces -> their codec */
    private static final Map<Surface, ShadowPassCodec> INPUTS = new ConcurrentHashMap<>();

    private Surface output;
    private Surface input;
    private int keyEvery = 1;
    private int frames;

    @ForType(MediaCodec.class)
    interface CodecReflector {
        @Direct
        void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags);
    }

    @Implementation
    @Override
    protected void __constructor__(String name, boolean nameIsType, boolean encoder) {
        if (encoder) {
            addEncoder(name, PASS);
        } else {
            addDecoder(name, PASS);
        }
        super.__constructor__(name, nameIsType, encoder);
    }

    @Implementation
    protected void configure(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        if ((flags & MediaCodec.CONFIGURE_FLAG_ENCODE) == 0) {
            output = surface;
        } else if (format.containsKey("i-frame-interval") && format.getInteger("i-frame-interval") > 0) {
            int rate = format.containsKey(MediaFormat.KEY_FRAME_RATE) ? format.getInteger(MediaFormat.KEY_FRAME_RATE) : 30;
            keyEvery = Math.max(1, rate * format.getInteger("i-frame-interval"));
        }
        reflector(CodecReflector.class, codec()).configure(format, surface, crypto, flags);
    }

    @Implementation
    protected Surface createInputSurface() {
        input = new Surface(new SurfaceTexture(0));
        INPUTS.put(input, this);
        return input;
    }

    @Implementation
    @Override
    protected void releaseOutputBuffer(int index, boolean render) {
        if (render && output != null) {
            SurfaceTexture texture = HostGpu.textureOf(output);
            ByteBuffer[] buffers = ReflectionHelpers.getField(this, "outputBuffers");
            MediaCodec.BufferInfo[] infos = ReflectionHelpers.getField(this, "outputBufferInfos");
            ByteBuffer frame = buffers[index].duplicate();
            frame.position(0);
            frame.limit(infos[index].size);
            byte[] bytes = new byte[frame.remaining()];
            frame.get(bytes);
            if (texture != null) {
                HostGpu.post(texture, new HostGpu.Frame(bytes, infos[index].presentationTimeUs));
            }
        }
        super.releaseOutputBuffer(index, render);
    }

    @Implementation
    protected void signalEndOfInputStream() {
        queue(new byte[0], 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    static void reset() {
        INPUTS.clear();
    }

    /** The codec whose input surface this is, or null. */
    static ShadowPassCodec inputOf(Object surface) {
        return surface instanceof Surface ? INPUTS.get(surface) : null;
    }

    /** A frame swapped onto the input surface. */
    void encode(HostGpu.Frame frame, long timeUs) {
        boolean key = frames++ % keyEvery == 0;
        queue(frame.bytes, timeUs, key ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
    }

    private void queue(byte[] bytes, long timeUs, int flags) {
        MediaCodec codec = codec();
        int index = codec.dequeueInputBuffer(1_000_000);
        if (index < 0) {
            throw new IllegalStateException("the encoder took no frame");
        }
        ByteBuffer in = codec.getInputBuffer(index);
        in.clear();
        in.put(bytes);
        codec.queueInputBuffer(index, 0, bytes.length, timeUs, flags);
    }

    @Implementation
    protected void native_release() {
        if (input != null) {
            INPUTS.remove(input);
        }
    }

    private MediaCodec codec() {
        return ReflectionHelpers.getField(this, "realCodec");
    }

    /** MediaCodecList: the AVC encoder, listed anew after each reset of the list. */
    @Implements(MediaCodecList.class)
    public static class ShadowCodecList extends ShadowMediaCodecList {
        @Implementation
        protected static int native_getCodecCount() {
            if (ShadowMediaCodecList.native_getCodecCount() == 0) {
                addCodec(MediaCodecInfoBuilder.newBuilder().setName("host.avc.encoder").setIsEncoder(true)
                        .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1920, 1080))
                                .setProfileLevels(new MediaCodecInfo.CodecProfileLevel[0])
                                .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface}).build())
                        .build());
            }
            return ShadowMediaCodecList.native_getCodecCount();
        }
    }
}
