package com.media.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the native probe behind com.qihoo.qme_glue.MediaInfo (libqme_glue). Each
 * nativeInit reads the file with {@link MediaFacts} and hands out a handle; the getters answer from
 * those facts, nativeDelete drops the handle. Sample aspect ratio is square (1:1) unless the file
 * says otherwise, which isoparser does not read here.
 */
@Implements(className = "com.qihoo.qme_glue.MediaInfo", isInAndroidSdk = false)
public class ShadowMediaInfo {
    private static final Map<Long, MediaFacts> sProbes = new ConcurrentHashMap<>();
    private static final AtomicLong sNextHandle = new AtomicLong(1);

    static void reset() {
        sProbes.clear();
        sNextHandle.set(1);
    }

    private static MediaFacts facts(long ptr) {
        return sProbes.get(ptr);
    }

    @Implementation
    protected static long nativeInit(String path) {
        long handle = sNextHandle.getAndIncrement();
        sProbes.put(handle, MediaFacts.probe(path));
        return handle;
    }

    @Implementation
    protected static void nativeDelete(long ptr) {
        sProbes.remove(ptr);
    }

    @Implementation
    protected static int nativeGetSucceed(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null && f.succeed ? 1 : 0;
    }

    @Implementation
    protected static int nativeGetType(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.type : MediaFacts.TYPE_UNKNOWN;
    }

    @Implementation
    protected static int nativeGetWidth(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.width : 0;
    }

    @Implementation
    protected static int nativeGetHeight(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.height : 0;
    }

    @Implementation
    protected static int nativeGetFrames(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.frames : 0;
    }

    @Implementation
    protected static int nativeGetFPS(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.fps : 0;
    }

    @Implementation
    protected static int nativeGetBitRate(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.bitRate : 0;
    }

    @Implementation
    protected static int nativeGetDuration(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.duration : 0;
    }

    @Implementation
    protected static int nativeGetStreams(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.streams : 0;
    }

    @Implementation
    protected static int nativeGetChannels(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.channels : 0;
    }

    @Implementation
    protected static int nativeGetRotate(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.rotate : 0;
    }

    @Implementation
    protected static int nativeGetDarDen(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null && f.height > 0 ? f.height : 1;
    }

    @Implementation
    protected static int nativeGetDarNum(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null && f.width > 0 ? f.width : 1;
    }

    @Implementation
    protected static int nativeGetGopSize(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null ? f.gopSize : 0;
    }

    @Implementation
    protected static int nativeGetIsH2645(long ptr) {
        MediaFacts f = facts(ptr);
        return f != null && f.h2645 ? 1 : 0;
    }
}
