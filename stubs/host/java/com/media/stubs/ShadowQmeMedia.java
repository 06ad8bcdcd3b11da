package com.media.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the media objects of the native engine's SWIG layer (libqmeengine,
 * com.qihoo.qmeengine.core.qmeengineJNI): engine.create_media() (the empty media that the wave
 * panels then point at a file) hands out a new handle, as the engine would; the media's other
 * natives answer 0/false like every unshadowed native of the engine. The engine reads nothing: no
 * audio levels are ever loaded for such a media.
 */
@Implements(className = "com.qihoo.qmeengine.core.qmeengineJNI", isInAndroidSdk = false)
public class ShadowQmeMedia {
    private static final AtomicLong sNextHandle = new AtomicLong(1);

    static void reset() {
        sNextHandle.set(1);
    }

    @Implementation
    protected static long engine_create_media__SWIG_1() {
        return sNextHandle.getAndIncrement();
    }
}
