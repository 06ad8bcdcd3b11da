package com.media.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the timeline of the native engine (libqme_glue: MainRunner, PlayList, Clip). It keeps what the
 * project hands the engine — playlists (with their background colour), and the clips inserted into them with their
 * uri and in/out frames — and,
 * in compose mode (nativeNotifyCompose 1), "plays" the timeline for the export: it reports the play progress and
 * the end through the runner's own callbacks (onNotifyPlayProgress / onNotifyPlayFinish), as the engine thread
 * does; a stretch played for preview (playFromTo) ends in the engine's pause report (OnNotifyPaused). The clips of
 * the composed timeline are kept for the encoder stand-in ({@link ShadowAndroidMuxer}), which
 * writes them into the export file. Nothing is rendered: the engine is a renderer and is not rebuilt.
 */
public final class ShadowEngine {
    /** Engine frame rate of in/out points (QhVideoSettings default). */
    static final int FPS = 25;
    private static final AtomicLong sNextHandle = new AtomicLong(1000);
    private static final Map<Long, Object> sRunners = new ConcurrentHashMap<>();
    private static final Map<Long, Boolean> sComposing = new ConcurrentHashMap<>();
    private static final Map<Long, List<Long>> sPlaylists = new ConcurrentHashMap<>();
    private static final Map<Long, Integer> sPlaylistTypes = new ConcurrentHashMap<>();
    private static final List<Long> sPlaylistOrder = new CopyOnWriteArrayList<>();
    /** The runner each playlist was made on: a runner composes its own playlists, not an earlier editor's. */
    private static final Map<Long, Long> sPlaylistRunners = new ConcurrentHashMap<>();
    private static final Map<Long, ClipState> sClips = new ConcurrentHashMap<>();
    /** A playlist's background colour (PlayList.setBgColor). */
    private static final Map<Long, Integer> sBgColors = new ConcurrentHashMap<>();
    /** Clips of the last composed timeline, in play order. */
    static final List<ClipState> sComposed = new CopyOnWriteArrayList<>();

    static final class ClipState {
        String uri;
        /** The clip's filters by name (movit.mirror, ...), as createFilter made them. */
        final Map<String, Long> filters = new HashMap<>();
        int in = -1;
        int out = -1;
        /** Where a layer's clip (picture-in-picture) starts on its playlist, in frames. */
        int position;
        /** Play speed (Clip.setSpeed): the source's in/out frames play in their time divided by it. */
        double speed = 1;
        /** For a transition clip: its type and frames; for a clip: the transition that leads into it. */
        int transitionType = -1;
        int transitionFrames;
        long transition;

        long durationMs() {
            if (out > in && in >= 0) {
                return Math.round((out - in + 1) * 1000.0 / FPS / speed);
            }
            if (uri == null) {
                return 0;
            }
            MediaFacts facts = MediaFacts.probe(uri);
            return facts.duration > 0 ? Math.round(facts.duration / speed) : (facts.type == MediaFacts.TYPE_PICTURE ? 3000 : 0);
        }
    }

    private ShadowEngine() {
    }

    /**
     * Between tests: the project's engine objects (the editor's runner and playlists) are singletons that outlive a
     * test, so the engine's state stays with them; only the last export is forgotten.
     */
    static void reset() {
        sComposed.clear();
    }

    static long newHandle() {
        return sNextHandle.getAndIncrement();
    }

    /** The clips of the runner's first video playlist that holds any: the main track. */
    static List<ClipState> mainTrack(long runner) {
        for (Long playlist : sPlaylistOrder) {
            if (!Long.valueOf(runner).equals(sPlaylistRunners.get(playlist))) {
                continue;
            }
            Integer type = sPlaylistTypes.get(playlist);
            List<Long> clips = sPlaylists.get(playlist);
            if (type != null && type == 0 && clips != null && !clips.isEmpty()) {
                List<ClipState> out = new ArrayList<>();
                for (Long c : clips) {
                    ClipState s = sClips.get(c);
                    if (s != null && s.uri != null) {
                        out.add(s);
                    }
                }
                if (!out.isEmpty()) {
                    return out;
                }
            }
        }
        return new ArrayList<>();
    }

    private static void call(Object runner, String method, Class<?>[] types, Object... args) {
        try {
            Method m = runner.getClass().getMethod(method, types);
            m.invoke(runner, args);
        } catch (Exception e) {
            throw new IllegalStateException(method, e);
        }
    }

    /** The engine thread's report about a playlist's change (MainRunner.CallBackType), through its runner. */
    static void report(long playlist, int type, int subtype) {
        Long runner = sPlaylistRunners.get(playlist);
        Object r = runner == null ? null : sRunners.get(runner);
        if (r != null) {
            call(r, "onUpdateCallBack", new Class<?>[]{int.class, int.class, int.class}, type, subtype, 0);
        }
    }

    /** The engine thread's report that a playlist's transitions changed (at the clip of the given id), through its runner. */
    static void transitionsChanged(long playlist, int clipId) {
        Long runner = sPlaylistRunners.get(playlist);
        Object r = runner == null ? null : sRunners.get(runner);
        if (r != null) {
            call(r, "OnNotifyTransitionsChanged", new Class<?>[]{int.class}, clipId);
        }
    }

    /** Plays the composed timeline on an engine thread: progress every 10 %, then the end. */
    static void compose(long handle, final Object runner) {
        final List<ClipState> clips = mainTrack(handle);
        sComposed.clear();
        long total = 0;
        for (ClipState c : clips) {
            sComposed.add(c);
            total += c.durationMs();
        }
        final long totalMs = Math.max(total, 40 + 1);
        Thread thread = new Thread(() -> {
            for (int step = 1; step <= 10; step++) {
                call(runner, "onNotifyPlayProgress", new Class<?>[]{long.class, long.class}, totalMs * step / 10, totalMs);
            }
            call(runner, "onNotifyPlayFinish", new Class<?>[0]);
        }, "engine-compose");
        thread.start();
    }

    @Implements(className = "com.qihoo.qme_glue.MainRunner", isInAndroidSdk = false)
    public static class ShadowMainRunner {
        @RealObject
        Object realObject;

        @Implementation
        protected long nativeInit(int version) {
            long handle = newHandle();
            sRunners.put(handle, realObject);
            return handle;
        }

        @Implementation
        protected static long nativeCreatePlayList(long runner, int trackType, String name) {
            long handle = newHandle();
            sPlaylists.put(handle, new CopyOnWriteArrayList<>());
            sPlaylistTypes.put(handle, trackType);
            sPlaylistOrder.add(handle);
            sPlaylistRunners.put(handle, runner);
            return handle;
        }

        @Implementation
        protected static void nativeRemovePlayList(long runner, long playList) {
            sPlaylists.remove(playList);
            sPlaylistOrder.remove(playList);
            sPlaylistRunners.remove(playList);
        }

        /** Clearing the engine's data: done when the engine thread answers the callback. */
        @Implementation
        protected static long nativeCleanData(long runner, final com.qihoo.qme_glue.UpdateCallback callback) {
            for (Long playlist : sPlaylistOrder) {
                if (Long.valueOf(runner).equals(sPlaylistRunners.get(playlist))) {
                    nativeRemovePlayList(runner, playlist);
                }
            }
            if (callback != null) {
                new Thread(() -> callback.onUpdateCallBack_Q(0, 0, 0), "engine-clean").start();
            }
            return 0;
        }

        /** Applying the rebuilt timeline: the engine reports OnPlaylistUpdate (type 1) through the runner. */
        @Implementation
        protected static void nativeUpdate(long runner) {
            Object r = sRunners.get(runner);
            if (r != null) {
                call(r, "onUpdateCallBack", new Class<?>[]{int.class, int.class, int.class}, 1, 0, 0);
            }
        }

        /** A frame grab: the engine thread hands the frame's handle ({@link ShadowThumbData}) to the callback. */
        @Implementation
        protected static void nativeScrrenShot(long runner, long thumb, final com.qihoo.qme_glue.ScreenCallback callback) {
            if (callback != null) {
                new Thread(() -> callback.onScreenCallBack(thumb, 0), "engine-screenshot").start();
            }
        }

        @Implementation
        protected static void nativeNotifyCompose(long runner, int value) {
            sComposing.put(runner, value == 1);
        }

        @Implementation
        protected static void nativePlayFrom(long runner, int start) {
            Object r = sRunners.get(runner);
            if (r != null && Boolean.TRUE.equals(sComposing.get(runner))) {
                compose(runner, r);
            }
        }

        /** Playing a stretch (frames start to end: the transition panel's preview): at its end the engine pauses and reports it. */
        @Implementation
        protected static int nativePlayFromTo(long runner, int start, int end) {
            Object r = sRunners.get(runner);
            if (r != null) {
                call(r, "OnNotifyPaused", new Class<?>[0]);
            }
            return 0;
        }
    }

    @Implements(className = "com.qihoo.qme_glue.PlayList", isInAndroidSdk = false)
    public static class ShadowPlayList {
        private static long newClip(long playlist) {
            long handle = newHandle();
            sClips.put(handle, new ClipState());
            return handle;
        }

        @Implementation
        protected static long nativeCreateVideo(long playlist) {
            return newClip(playlist);
        }

        @Implementation
        protected static long nativeCreateAudio(long playlist) {
            return newClip(playlist);
        }

        @Implementation
        protected static void nativeInsertClip(long playlist, long clip, int zorder) {
            List<Long> clips = sPlaylists.get(playlist);
            if (clips == null || clip == 0) {
                return;
            }
            clips.remove(clip);
            if (zorder < 0 || zorder > clips.size()) {
                clips.add(clip);
            } else {
                clips.add(zorder, clip);
            }
        }

        /** Removing a clip (by its id): the engine reports onClipRemove (type 5) with the id. */
        @Implementation
        protected static void nativeRemoveClip(long playlist, int clipId) {
            List<Long> clips = sPlaylists.get(playlist);
            if (clips != null && clips.remove(Long.valueOf(clipId))) {
                report(playlist, 5, clipId);
            }
        }

        /** Moving a clip (by its id) to a position of its playlist. */
        @Implementation
        protected static long nativeClipMoveTo(long playlist, int clipId, int to) {
            List<Long> clips = sPlaylists.get(playlist);
            if (clips == null || !clips.remove(Long.valueOf(clipId))) {
                return 0;
            }
            clips.add(Math.max(0, Math.min(to, clips.size())), (long) clipId);
            return clipId;
        }

        /** Copying a clip (by its id): the copy, with the source's media, in/out points and speed, follows it. */
        @Implementation
        protected static long nativeCopyClip(long playlist, int clipId) {
            List<Long> clips = sPlaylists.get(playlist);
            ClipState source = sClips.get((long) clipId);
            int at = clips == null ? -1 : clips.indexOf((long) clipId);
            if (source == null || at < 0) {
                return 0;
            }
            long handle = newClip(playlist);
            ClipState copy = sClips.get(handle);
            copy.uri = source.uri;
            copy.in = source.in;
            copy.out = source.out;
            copy.speed = source.speed;
            clips.add(at + 1, handle);
            return handle;
        }

        /**
         * Splitting a clip (by its id) pos frames after its in point: the clip keeps the frames before, a new clip
         * of the same media follows it with the rest.
         */
        @Implementation
        protected static long nativeSplitClip(long playlist, int clipId, int pos) {
            List<Long> clips = sPlaylists.get(playlist);
            ClipState source = sClips.get((long) clipId);
            int at = clips == null ? -1 : clips.indexOf((long) clipId);
            if (source == null || at < 0) {
                return 0;
            }
            int in = ShadowClip.nativeGetIn(clipId);
            int out = ShadowClip.nativeGetOut(clipId);
            if (pos <= 0 || in + pos > out) {
                return 0;
            }
            long handle = newClip(playlist);
            ClipState right = sClips.get(handle);
            right.uri = source.uri;
            right.in = in + pos;
            right.out = out;
            right.speed = source.speed;
            source.in = in;
            source.out = in + pos - 1;
            clips.add(at + 1, handle);
            return handle;
        }

        /**
         * A transition is a clip of its own (type and frames set on it), made on the clip of the given id (as the
         * project's rebuilds and Apply to all make it) or alone (-1) and joined to a clip by addTransition. Each
         * change of a joined transition is reported (OnNotifyTransitionsChanged).
         */
        @Implementation
        protected static long nativeCreateTransition(long playlist, int clipId) {
            long handle = newClip(playlist);
            ClipState s = sClips.get((long) clipId);
            if (s != null) {
                s.transition = handle;
            }
            return handle;
        }

        @Implementation
        protected static void nativeAddTransition(long playlist, int clipId, long transition) {
            ClipState s = sClips.get((long) clipId);
            if (s != null) {
                s.transition = transition;
                transitionsChanged(playlist, clipId);
            }
        }

        @Implementation
        protected static void nativeUpdateTransition(long playlist, long transition) {
            for (Map.Entry<Long, ClipState> c : sClips.entrySet()) {
                if (c.getValue().transition == transition) {
                    transitionsChanged(playlist, c.getKey().intValue());
                }
            }
        }

        /** Removing a transition (by its id, as PlayList.removeTransition hands it): the clip it led into drops it. */
        @Implementation
        protected static void nativeRemoveTransition(long playlist, int transition) {
            for (Map.Entry<Long, ClipState> c : sClips.entrySet()) {
                if (c.getValue().transition == transition) {
                    c.getValue().transition = 0;
                    transitionsChanged(playlist, c.getKey().intValue());
                }
            }
        }

        @Implementation
        protected static void nativeSetBgColor(long playlist, int color, boolean enableAlpha) {
            sBgColors.put(playlist, color);
        }

        @Implementation
        protected static int nativeGetBgColor(long playlist) {
            return sBgColors.getOrDefault(playlist, 0);
        }

        @Implementation
        protected static long nativeGetClipCount(long playlist) {
            List<Long> clips = sPlaylists.get(playlist);
            return clips == null ? 0 : clips.size();
        }

        @Implementation
        protected static long nativeGetClip(long playlist, int index) {
            List<Long> clips = sPlaylists.get(playlist);
            return clips == null || index < 0 || index >= clips.size() ? 0 : clips.get(index);
        }

        /** The play list's length in ms, as its one caller (editor_context.buildStickerClips) reads it. */
        @Implementation
        protected static long nativeGetDuration(long playlist) {
            List<Long> clips = sPlaylists.get(playlist);
            long ms = 0;
            if (clips != null) {
                for (Long c : clips) {
                    ClipState s = sClips.get(c);
                    ms += s == null ? 0 : s.durationMs();
                }
            }
            return ms;
        }
    }

    @Implements(className = "com.qihoo.qme_glue.Clip", isInAndroidSdk = false)
    public static class ShadowClip {
        @Implementation
        protected static long nativeInit(int type) {
            long handle = newHandle();
            sClips.put(handle, new ClipState());
            return handle;
        }

        @Implementation
        protected static String nativeGetId(long clip) {
            return clip == 0 ? "" : String.valueOf(clip);
        }

        /** Applying a clip's changes: the engine reports OnClipUpdate (type 2) with the clip's id. */
        @Implementation
        protected static void nativeUpdate(long clip) {
            for (Map.Entry<Long, List<Long>> playlist : sPlaylists.entrySet()) {
                if (playlist.getValue().contains(clip)) {
                    report(playlist.getKey(), 2, (int) clip);
                    return;
                }
            }
        }

        @Implementation
        protected static long nativeCreateFilter(long clip, String filterName) {
            ClipState s = sClips.get(clip);
            if (s == null) {
                return 0;
            }
            long handle = newHandle();
            s.filters.put(filterName, handle);
            return handle;
        }

        @Implementation
        protected static long nativeFindFilter(long clip, String key) {
            ClipState s = sClips.get(clip);
            Long handle = s == null ? null : s.filters.get(key);
            return handle == null ? 0 : handle;
        }

        @Implementation
        protected static String nativeGetUri(long clip) {
            ClipState s = sClips.get(clip);
            return s == null ? null : s.uri;
        }

        @Implementation
        protected static void nativeSetUri(long clip, String uri) {
            ClipState s = sClips.get(clip);
            if (s != null) {
                s.uri = uri;
            }
        }

        @Implementation
        protected static int nativeGetIn(long clip) {
            ClipState s = sClips.get(clip);
            return s == null ? 0 : Math.max(s.in, 0);
        }

        @Implementation
        protected static int nativeGetOut(long clip) {
            ClipState s = sClips.get(clip);
            if (s == null) {
                return 0;
            }
            return s.out >= 0 ? s.out : (int) (s.durationMs() * FPS / 1000) - 1;
        }

        @Implementation
        protected static void nativeSetInAndOut(long clip, int in, int out, boolean adjust) {
            ClipState s = sClips.get(clip);
            if (s != null) {
                s.in = in;
                s.out = out;
            }
        }

        @Implementation
        protected static void nativeSetPlaylistPosition(long clip, int position, boolean relativeToClip) {
            ClipState s = sClips.get(clip);
            if (s != null) {
                s.position = position;
            }
        }

        @Implementation
        protected static int nativeGetPlaylistPosition(long clip) {
            ClipState s = sClips.get(clip);
            return s == null ? 0 : s.position;
        }

        @Implementation
        protected static double nativeGetSpeed(long clip) {
            ClipState s = sClips.get(clip);
            return s == null ? 0 : s.speed;
        }

        @Implementation
        protected static void nativeSetSpeed(long clip, double speed, boolean adjust) {
            ClipState s = sClips.get(clip);
            if (s != null && speed > 0) {
                s.speed = speed;
            }
        }

        @Implementation
        protected static void nativeSetTransitionType(long clip, int type) {
            ClipState s = sClips.get(clip);
            if (s != null) {
                s.transitionType = type;
            }
        }

        @Implementation
        protected static void nativeSetTransitionFrames(long clip, int frames) {
            ClipState s = sClips.get(clip);
            if (s != null) {
                s.transitionFrames = frames;
            }
        }

        @Implementation
        protected static int nativeGetDuration(long clip) {
            ClipState s = sClips.get(clip);
            return s == null ? 0 : (int) (s.durationMs() * FPS / 1000);
        }

        @Implementation
        protected static int nativeGetLength(long clip) {
            return nativeGetDuration(clip);
        }
    }

    /** A filter handle's id is the handle, as for clips; its parameters (lut_map, intensity, rotate_degree ...) are kept as set. */
    @Implements(className = "com.qihoo.qme_glue.Filter", isInAndroidSdk = false)
    public static class ShadowFilter {
        private static final Map<Long, Map<String, String>> sParams = new ConcurrentHashMap<>();

        @Implementation
        protected static String nativeGetId(long filter) {
            return filter == 0 ? "" : String.valueOf(filter);
        }

        @Implementation
        protected static void nativeSet(long filter, String key, String val) {
            if (filter != 0 && key != null && val != null) {
                sParams.computeIfAbsent(filter, f -> new ConcurrentHashMap<>()).put(key, val);
            }
        }

        @Implementation
        protected static String nativeGet(long filter, String key, String defaultVal) {
            Map<String, String> params = sParams.get(filter);
            String val = params == null || key == null ? null : params.get(key);
            return val == null ? defaultVal : val;
        }

        @Implementation
        protected static void nativeSetInt(long filter, String key, int val) {
            nativeSet(filter, key, String.valueOf(val));
        }

        @Implementation
        protected static int nativeGetInt(long filter, String key, int defaultVal) {
            String val = nativeGet(filter, key, null);
            try {
                return val == null ? defaultVal : Integer.parseInt(val);
            } catch (NumberFormatException e) {
                return defaultVal;
            }
        }

        @Implementation
        protected static void nativeSetDouble(long filter, String key, double val) {
            nativeSet(filter, key, String.valueOf(val));
        }

        @Implementation
        protected static double nativeGetDouble(long filter, String key, double defaultVal) {
            String val = nativeGet(filter, key, null);
            try {
                return val == null ? defaultVal : Double.parseDouble(val);
            } catch (NumberFormatException e) {
                return defaultVal;
            }
        }
    }
}
