package com.media.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.view.Surface;

import com.alibaba.fastjson.JSONObject;
import com.media.stubs.server.MovieFile;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Proxy;

/**
 * Host stand-in for the device's screen capture (MediaProjection) and its video encoder (MediaRecorder): the
 * consent, once granted, hands out a projection; the screen it mirrors is the device's display, not rebuilt; the
 * encoder writes, on stop, an MP4 of the recorded length and the video size it was given (isoparser, MovieFile's
 * filler samples), with a sound track when it was given an audio encoder. A recorder with no video size (sound
 * only) writes nothing, as Robolectric's.
 */
public final class ScreenCapture {
    private ScreenCapture() {
    }

    /** The system's screen capture consent: granted, it hands out a projection. */
    @Implements(MediaProjectionManager.class)
    public static class ShadowConsent {
        @Implementation
        protected MediaProjection getMediaProjection(int resultCode, Intent data) {
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }
            try {
                Class<?> kind = Class.forName("android.media.projection.IMediaProjection");
                Object impl = Proxy.newProxyInstance(kind.getClassLoader(), new Class<?>[]{kind}, (p, m, a) ->
                        m.getName().equals("asBinder") ? new android.os.Binder()
                                : m.getReturnType() == boolean.class ? Boolean.TRUE
                                : m.getReturnType() == int.class ? Integer.valueOf(0) : null);
                Context context = RuntimeEnvironment.getApplication();
                return ReflectionHelpers.callConstructor(MediaProjection.class,
                        ReflectionHelpers.ClassParameter.from(Context.class, context),
                        ReflectionHelpers.ClassParameter.from(kind, impl),
                        ReflectionHelpers.ClassParameter.from(DisplayManager.class, context.getSystemService(DisplayManager.class)));
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The screen mirrored into the recorder: the device's display, not rebuilt. */
    @Implements(MediaProjection.class)
    public static class ShadowProjection {
        @Implementation
        protected VirtualDisplay createVirtualDisplay(String name, int width, int height, int dpi, int flags,
                                                      Surface surface, VirtualDisplay.Callback callback, Handler handler) {
            return null;
        }
    }

    /** The device's encoder: on stop, the file it was given holds a video of the recorded length. */
    @Implements(MediaRecorder.class)
    public static class ShadowRecorder extends ShadowMediaRecorder {
        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = android.os.SystemClock.elapsedRealtime();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            if (getVideoWidth() <= 0 || getOutputPath() == null) {
                return;
            }
            long millis = Math.max(1000, android.os.SystemClock.elapsedRealtime() - started);
            JSONObject spec = new JSONObject().fluentPut("seconds", millis / 1000.0).fluentPut("width", getVideoWidth())
                    .fluentPut("height", getVideoHeight()).fluentPut("audio", getAudioEncoder() > 0);
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(MovieFile.build(spec));
            } catch (IOException e) {
                throw new IllegalStateException("the recording " + getOutputPath() + " was not written", e);
            }
        }
    }
}
