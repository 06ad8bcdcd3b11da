package com.media.stubs;

import org.robolectric.internal.ShadowProvider;

import javax.annotation.Priority;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Host stand-in registry (test class path only, META-INF/services/org.robolectric.internal.ShadowProvider).
 * It tells Robolectric which of the project's packages carry native methods of the engine and the
 * device layer (libqme_glue, libqmeengine, the vision/face SDKs, ffmpeg helpers, localserver, the
 * player and recorder codecs, SDL, libGDX's GL and buffer natives, TensorFlow Lite), so that they are instrumented: there System.loadLibrary does
 * nothing, a native without a shadow answers 0/false/null, and the shadows listed here answer the
 * calls that the jobs need from the input. reset() clears every shadow's state between tests.
 * It also stands in for the device's media framework and screen capture (android.media codecs, extractor, muxer,
 * metadata retriever, recorder and projection; SurfaceTexture and EGL; the camera): its priority puts these shadows before
 * Robolectric's own for the same classes, for every run of the program.
 *
 * Robolectric 4.18.1's interface names the members getProvidedPackageNames() (the packages to
 * instrument) and getShadows() (class name -> shadow class name).
 */
@Priority(1)
public class StubShadowProvider implements ShadowProvider {

    private static final String[] PACKAGES = {
            "com.qihoo.qme_glue",
            "com.qihoo.qmeengine",
            "com.qihoo.vue",
            "com.qihoo.vision",
            "com.qihoo.fabby",
            "com.qihoo.faceapi",
            "com.qihoo.ffmpegcmd",
            "com.qihoo.media",
            "com.qihoo.videocloud",
            "com.qihoo.livecloud",
            "com.qihoo.recorder",
            "com.audiocap",
            "net.renrira.videocloud",
            "org.libsdl.app",
            // libGDX (particles of com.qihoo.render): AndroidGL20, BufferUtils and Matrix4 are
            // native in gdx 1.9.4.
            "com.badlogic.gdx",
            // TensorFlow Lite (the AI album's classifier): its JNI library is not loaded on the host.
            "org.tensorflow.lite",
    };

    @Override
    public void reset(org.robolectric.internal.ClassTracker classTracker) {
        ShadowMediaInfo.reset();
        ShadowLocalServer.reset();
        ShadowEngine.reset();
        ShadowQmeMedia.reset();
        ShadowNativeMediaLib.reset();
        ShadowThumbData.reset();
        ShadowFFcmdNativeHelper.reset();
        HostGpu.reset();
        ShadowPassCodec.reset();
    }

    @Override
    public String[] getProvidedPackageNames() {
        return PACKAGES.clone();
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        List<Map.Entry<String, String>> shadows = new ArrayList<>();
        shadows.add(entry("com.qihoo.qme_glue.MediaInfo", "com.media.stubs.ShadowMediaInfo"));
        shadows.add(entry("net.renrira.videocloud.LocalServer", "com.media.stubs.ShadowLocalServer"));
        shadows.add(entry("com.qihoo.qme_glue.MainRunner", "com.media.stubs.ShadowEngine$ShadowMainRunner"));
        shadows.add(entry("com.qihoo.qme_glue.PlayList", "com.media.stubs.ShadowEngine$ShadowPlayList"));
        shadows.add(entry("com.qihoo.qme_glue.Clip", "com.media.stubs.ShadowEngine$ShadowClip"));
        shadows.add(entry("com.qihoo.qme_glue.Filter", "com.media.stubs.ShadowEngine$ShadowFilter"));
        shadows.add(entry("com.qihoo.qme_glue.ThumbData", "com.media.stubs.ShadowThumbData"));
        shadows.add(entry("com.qihoo.ffmpegcmd.ThumbData", "com.media.stubs.ShadowThumbData$Ffmpeg"));
        shadows.add(entry("org.libsdl.app.encoder.compose.AndroidMuxer", "com.media.stubs.ShadowAndroidMuxer"));
        shadows.add(entry("com.qihoo.qmeengine.core.qmeengineJNI", "com.media.stubs.ShadowQmeMedia"));
        shadows.add(entry("org.tensorflow.lite.Interpreter", "com.media.stubs.ShadowInterpreter"));
        shadows.add(entry("com.qihoo.recorder.codec.NativeMediaLib", "com.media.stubs.ShadowNativeMediaLib"));
        shadows.add(entry("com.qihoo.ffmpegcmd.FFcmdNativeHelper", "com.media.stubs.ShadowFFcmdNativeHelper"));
        shadows.add(entry("android.media.MediaMetadataRetriever", "com.media.stubs.ShadowFactsRetriever"));
        shadows.add(entry("android.media.MediaExtractor", "com.media.stubs.ShadowMp4Extractor"));
        shadows.add(entry("android.media.MediaMuxer", "com.media.stubs.ShadowMp4Muxer"));
        shadows.add(entry("android.media.MediaCodec", "com.media.stubs.ShadowPassCodec"));
        shadows.add(entry("android.media.MediaCodecList", "com.media.stubs.ShadowPassCodec$ShadowCodecList"));
        shadows.add(entry("android.graphics.SurfaceTexture", "com.media.stubs.HostGpu$ShadowFrameTexture"));
        shadows.add(entry("android.opengl.EGL14", "com.media.stubs.HostGpu$ShadowEgl"));
        shadows.add(entry("android.opengl.EGLExt", "com.media.stubs.HostGpu$ShadowEglExt"));
        shadows.add(entry("android.hardware.Camera", "com.media.stubs.HostCamera"));
        shadows.add(entry("android.media.projection.MediaProjectionManager", "com.media.stubs.ScreenCapture$ShadowConsent"));
        shadows.add(entry("android.media.projection.MediaProjection", "com.media.stubs.ScreenCapture$ShadowProjection"));
        shadows.add(entry("android.media.MediaRecorder", "com.media.stubs.ScreenCapture$ShadowRecorder"));
        shadows.add(entry("android.app.ActivityThread", "com.media.stubs.ShadowProcessApplication"));
        return shadows;
    }

    private static Map.Entry<String, String> entry(String className, String shadowClassName) {
        return new AbstractMap.SimpleImmutableEntry<>(className, shadowClassName);
    }
}
