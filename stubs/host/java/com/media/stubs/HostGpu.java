package com.media.stubs;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.EGL14;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEGL14;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the device's GPU and its frame queues (SurfaceTexture, EGL window surfaces; StubShadowProvider): nothing is drawn;
 * the frames are carried. A frame posted to a SurfaceTexture (by a decoder rendering to its surface,
 * {@link ShadowPassCodec}; the Surface is matched to its texture by the name Surface(SurfaceTexture) gives it, among
 * the textures that have a frame-available listener) waits there and the listener is told; updateTexImage latches
 * the newest waiting frame, and it becomes the frame the calling GL thread draws from. A swap of an EGL window
 * surface hands that frame, at the presentation time set for the surface, to the window's consumer when it is a
 * video encoder's input surface.
 */
public final class HostGpu {
    private HostGpu() {
    }

    /** A frame: the bytes the decoder gave out, and its time. */
    public static final class Frame {
        final byte[] bytes;
        final long timeUs;

        Frame(byte[] bytes, long timeUs) {
            this.bytes = bytes;
            this.timeUs = timeUs;
        }
    }

    private static final ThreadLocal<Frame> DRAWN = new ThreadLocal<>();

    /** Textures that have a frame-available listener, by the name a Surface made on them carries (mName). */
    private static final Map<String, SurfaceTexture> CONSUMED = new ConcurrentHashMap<>();

    /** Between tests: no texture waits for frames, no window surface is known. */
    static void reset() {
        CONSUMED.clear();
        ShadowEgl.WINDOWS.clear();
        ShadowEgl.TIMES.clear();
    }

    /** The SurfaceTexture a Surface(SurfaceTexture) was made on, when its frames have a listener. */
    static SurfaceTexture textureOf(android.view.Surface surface) {
        String name = ReflectionHelpers.getField(surface, "mName");
        return name == null ? null : CONSUMED.get(name);
    }

    /** Whether the texture's last posted frame has been latched (a producer's buffer is free again). */
    static boolean latched(SurfaceTexture texture) {
        ShadowFrameTexture shadow = Shadow.extract(texture);
        synchronized (shadow) {
            return shadow.waiting == null;
        }
    }

    static void post(SurfaceTexture texture, Frame frame) {
        ShadowFrameTexture shadow = Shadow.extract(texture);
        synchronized (shadow) {
            shadow.waiting = frame;
        }
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ClassParameter.from(WeakReference.class, new WeakReference<>(texture)));
    }

    /** SurfaceTexture: the frame queue of one texture. */
    @Implements(SurfaceTexture.class)
    public static class ShadowFrameTexture {
        @RealObject
        SurfaceTexture realTexture;
        Frame waiting;
        Frame latched;

        @ForType(SurfaceTexture.class)
        interface TextureReflector {
            @Direct
            void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener, Handler handler);

            @Direct
            void release();
        }

        @Implementation
        protected void setOnFrameAvailableListener(SurfaceTexture.OnFrameAvailableListener listener, Handler handler) {
            if (listener != null) {
                CONSUMED.put(realTexture.toString(), realTexture);
            } else {
                CONSUMED.remove(realTexture.toString());
            }
            reflector(TextureReflector.class, realTexture).setOnFrameAvailableListener(listener, handler);
        }

        @Implementation
        protected void release() {
            CONSUMED.remove(realTexture.toString());
            reflector(TextureReflector.class, realTexture).release();
        }

        @Implementation
        protected void updateTexImage() {
            synchronized (this) {
                if (waiting != null) {
                    latched = waiting;
                    waiting = null;
                }
            }
            DRAWN.set(latched);
        }

        @Implementation
        protected long getTimestamp() {
            return latched == null ? 0 : latched.timeUs * 1000L;
        }
    }

    /** EGL14: window surfaces remember their window; a swap hands the drawn frame to an encoder's input. */
    @Implements(EGL14.class)
    public static class ShadowEgl extends ShadowEGL14 {
        private static final AtomicLong HANDLES = new AtomicLong(1000);
        private static final Map<EGLSurface, Object> WINDOWS = new ConcurrentHashMap<>();
        private static final Map<EGLSurface, Long> TIMES = new ConcurrentHashMap<>();

        @Implementation
        protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
                                                           int[] attribs, int offset) {
            EGLSurface surface = ReflectionHelpers.callConstructor(EGLSurface.class,
                    ClassParameter.from(long.class, HANDLES.incrementAndGet()));
            WINDOWS.put(surface, window);
            return surface;
        }

        @Implementation
        protected static boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
            WINDOWS.remove(surface);
            TIMES.remove(surface);
            return true;
        }

        @Implementation
        protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
            ShadowPassCodec encoder = ShadowPassCodec.inputOf(WINDOWS.get(surface));
            Frame frame = DRAWN.get();
            if (encoder != null && frame != null) {
                Long ns = TIMES.get(surface);
                encoder.encode(frame, ns != null ? ns / 1000L : frame.timeUs);
            }
            return true;
        }
    }

    /** EGLExt: the presentation time of the next swap of a surface. */
    @Implements(EGLExt.class)
    public static class ShadowEglExt {
        @Implementation
        protected static boolean eglPresentationTimeANDROID(EGLDisplay display, EGLSurface surface, long nanos) {
            ShadowEgl.TIMES.put(surface, nanos);
            return true;
        }
    }
}
