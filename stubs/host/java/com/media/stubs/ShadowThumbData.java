package com.media.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host stand-in for the native frame grab of the engine (libqme_glue ThumbData): a screenshot of a video file at a
 * time, as the freeze frame asks for it. The handle keeps the file, the time and the frame size: the size asked
 * for, else the size read from the file ({@link MediaFacts}). The image is that many RGBA pixels, left blank:
 * decoding and drawing the frame is the renderer's work, which is not rebuilt. The engine hands the handle to the
 * caller's ScreenCallback ({@link ShadowEngine.ShadowMainRunner#nativeScrrenShot}). The ffmpeg helper's ThumbData
 * (com.qihoo.ffmpegcmd, the same natives) makes its frames here too ({@link Ffmpeg}).
 */
@Implements(className = "com.qihoo.qme_glue.ThumbData", isInAndroidSdk = false)
public class ShadowThumbData {

    private static final Map<Long, Frame> sFrames = new ConcurrentHashMap<>();

    static final class Frame {
        String uri;
        long time;
        int width;
        int height;
    }

    static void reset() {
        sFrames.clear();
    }

    @Implementation
    protected static long nativeScreenshot(String uri, long time, int width, int height, int in, int out) {
        Frame frame = new Frame();
        frame.uri = uri;
        frame.time = time;
        if (width > 0 && height > 0) {
            frame.width = width;
            frame.height = height;
        } else if (uri != null) {
            MediaFacts facts = MediaFacts.probe(uri);
            if (facts.succeed && facts.type == MediaFacts.TYPE_VIDEO) {
                frame.width = facts.width;
                frame.height = facts.height;
            }
        }
        long handle = ShadowEngine.newHandle();
        sFrames.put(handle, frame);
        return handle;
    }

    @Implementation
    protected static long nativeInit(String uri, long time, int width, int height) {
        return nativeScreenshot(uri, time, width, height, -1, -1);
    }

    @Implementation
    protected static void nativeDelete(long thumbData) {
        sFrames.remove(thumbData);
    }

    @Implementation
    protected static String nativeGetUri(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? null : f.uri;
    }

    @Implementation
    protected static long nativeGetTime(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? 0 : f.time;
    }

    @Implementation
    protected static byte[] nativeGetImage(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? new byte[0] : new byte[f.width * f.height * 4];
    }

    @Implementation
    protected static long nativeGetSize(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? 0 : (long) f.width * f.height * 4;
    }

    @Implementation
    protected static int nativeGetWitdh(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? 0 : f.width;
    }

    @Implementation
    protected static int nativeGetHeight(long thumbData) {
        Frame f = sFrames.get(thumbData);
        return f == null ? 0 : f.height;
    }

    /** The ffmpeg helper's ThumbData (libffmpegjni): the frames of {@link ShadowFFcmdNativeHelper}'s thumbnail tasks. */
    @Implements(className = "com.qihoo.ffmpegcmd.ThumbData", isInAndroidSdk = false)
    public static class Ffmpeg {

        @Implementation
        protected static long nativeInit(String uri, long time, int width, int height) {
            return ShadowThumbData.nativeInit(uri, time, width, height);
        }

        @Implementation
        protected static long nativeScreenshot(String uri, long time, int width, int height, int in, int out) {
            return ShadowThumbData.nativeScreenshot(uri, time, width, height, in, out);
        }

        @Implementation
        protected static void nativeDelete(long thumbData) {
            ShadowThumbData.nativeDelete(thumbData);
        }

        @Implementation
        protected static String nativeGetUri(long thumbData) {
            return ShadowThumbData.nativeGetUri(thumbData);
        }

        @Implementation
        protected static long nativeGetTime(long thumbData) {
            return ShadowThumbData.nativeGetTime(thumbData);
        }

        @Implementation
        protected static byte[] nativeGetImage(long thumbData) {
            return ShadowThumbData.nativeGetImage(thumbData);
        }

        @Implementation
        protected static long nativeGetSize(long thumbData) {
            return ShadowThumbData.nativeGetSize(thumbData);
        }

        @Implementation
        protected static int nativeGetWitdh(long thumbData) {
            return ShadowThumbData.nativeGetWitdh(thumbData);
        }

        @Implementation
        protected static int nativeGetHeight(long thumbData) {
            return ShadowThumbData.nativeGetHeight(thumbData);
        }
    }
}
