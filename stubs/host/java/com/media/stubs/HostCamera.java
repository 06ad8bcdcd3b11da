package com.media.stubs;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/**
 * Host stand-in for the device's camera (android.hardware.Camera, StubShadowProvider; the rest is Robolectric's
 * camera): while the preview runs on a SurfaceTexture, a frame goes into that texture every 1/preview-frame-rate
 * seconds of the device's clock (the main looper's), through {@link HostGpu}: the texture's frame-available
 * listener is told and updateTexImage latches the frame. Nothing is captured: a frame is filler bytes. As a camera's
 * frames come in real time, a frame whose time the device's clock reaches ahead of the wall clock (both counted from
 * the preview's start; a test's idle) waits for it, so that an idle runs no frames ahead of real time; a device's
 * clock held back behind the wall clock (a late latch, a busy main thread) catches up with no wait, as the recorder
 * times the picture by the device's clock and the sound by the real one.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    private static final byte[] FILLER = new byte[512];

    private final Handler clock = new Handler(Looper.getMainLooper());
    private volatile SurfaceTexture texture;
    private volatile boolean running;
    private long startUptime;
    private long startNanos;
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            SurfaceTexture target = texture;
            if (running && target != null) {
                long ahead = SystemClock.uptimeMillis() - startUptime - (System.nanoTime() - startNanos) / 1_000_000L;
                if (ahead > 0) {
                    try {
                        Thread.sleep(ahead);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                // As a camera's buffer queue, the next frame waits (a few frames' time at most) for the last one's latch.
                for (int i = 0; i < 20 && !HostGpu.latched(target); i++) {
                    try {
                        Thread.sleep(5);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
                HostGpu.post(target, new HostGpu.Frame(FILLER, SystemClock.elapsedRealtime() * 1000L));
                clock.postDelayed(this, 1000L / Math.max(1, getParameters().getPreviewFrameRate()));
            }
        }
    };

    @Implementation
    protected void setPreviewTexture(SurfaceTexture surfaceTexture) {
        texture = surfaceTexture;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        if (texture != null && !running) {
            running = true;
            startUptime = SystemClock.uptimeMillis();
            startNanos = System.nanoTime();
            clock.post(frame);
        }
    }

    @Implementation
    @Override
    protected void stopPreview() {
        stopFrames();
        super.stopPreview();
    }

    @Implementation
    @Override
    protected void release() {
        stopFrames();
        super.release();
    }

    private void stopFrames() {
        running = false;
        clock.removeCallbacks(frame);
    }
}
