package com.media.stubs;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Host stand-in for a hardware video encoder's input surface (MediaCodec.createInputSurface, a
 * native of the device's codec that Robolectric's MediaCodec does not answer): a Surface the
 * caller can draw into with EGL. The host's codec encodes nothing from it; the rest of the codec
 * is Robolectric's (its buffers pass through). Used by the camera shooting test (@Config shadows).
 */
@Implements(MediaCodec.class)
public class ShadowCodecInputSurface extends ShadowMediaCodec {

    @Implementation
    protected Surface createInputSurface() {
        return new Surface(new SurfaceTexture(0));
    }
}
