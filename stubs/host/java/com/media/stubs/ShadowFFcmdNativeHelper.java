package com.media.stubs;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.qihoo.ffmpegcmd.FFmpegListener;
import com.qihoo.ffmpegcmd.QhNativeFrameCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Host stand-in for the ffmpeg command runner (libffmpegjni, com.qihoo.ffmpegcmd.FFcmdNativeHelper):
 * a command runs on its own thread and reports progress and its end through the handle's listener,
 * as the library does. The host has no codecs, so it runs what needs none: taking the audio out of
 * a video into an MP4 audio file (".m4a"/".aac" from an AAC source, or "-acodec copy"): the
 * source's sound track, cut to -ss/-t, written with isoparser. Any other command (re-encoding,
 * PCM, MP3, pictures) fails, as ffmpeg without that codec would. Its thumbnail manager hands back, on its own
 * thread, each frame of a task (ThumbData handles of a file at a time, made by {@link ShadowThumbData}: blank,
 * of the size asked for or the file's), then the task's end.
 */
@Implements(className = "com.qihoo.ffmpegcmd.FFcmdNativeHelper", isInAndroidSdk = false)
public class ShadowFFcmdNativeHelper {

    private static final class Runner {
        volatile FFmpegListener listener;
        volatile boolean running;
    }

    private static final AtomicLong ids = new AtomicLong();
    private static final Map<Long, Runner> runners = new ConcurrentHashMap<>();

    static void reset() {
        runners.clear();
    }

    /** The handle's runner; a handle made before a reset (the app's QhFFmpeg singleton lives on) gets a new one. */
    private static Runner runner(long ff) {
        return ff == 0 ? null : runners.computeIfAbsent(ff, k -> new Runner());
    }

    @Implementation
    protected static long nativeInit() {
        long id = ids.incrementAndGet();
        runners.put(id, new Runner());
        return id;
    }

    @Implementation
    protected static void nativeRelease(long ff) {
        runners.remove(ff);
    }

    @Implementation
    protected static void nativeSetListener(long ff, FFmpegListener listener) {
        Runner r = runner(ff);
        if (r != null) {
            r.listener = listener;
        }
    }

    @Implementation
    protected static int nativeIsRunning(long ff) {
        Runner r = runner(ff);
        if (r == null) {
            return -1;
        }
        return r.running ? 1 : 0;
    }

    @Implementation
    protected static void nativeExecuteCmd(long ff, String src, double duration, String[] args) {
        final Runner r = runner(ff);
        if (r == null) {
            return;
        }
        final FFmpegListener listener = r.listener;
        final List<String> cmd = Arrays.asList(args.clone());
        r.running = true;
        Thread t = new Thread(() -> {
            boolean done;
            try {
                done = run(cmd, listener);
            } catch (Exception e) {
                done = false;
            }
            r.running = false;
            if (listener != null) {
                if (done) {
                    listener.onSuccess();
                } else {
                    listener.onFailure();
                }
            }
        }, "ffmpeg-cmd");
        t.start();
    }

    @Implementation
    protected static long nativeCreateThumbnailManager(int maxTaskCount) {
        return ids.incrementAndGet();
    }

    @Implementation
    protected static int nativeThumbnailManagerDestroy(long mgr) {
        return 0;
    }

    /** Starts a task that hands each frame to the callback; its id, or -1 without a manager. */
    @Implementation
    protected static int nativeGetThumbnail(long mgr, long[] thumbs, QhNativeFrameCallback cb) {
        if (mgr == 0 || thumbs == null || cb == null) {
            return -1;
        }
        final int task = (int) ids.incrementAndGet();
        final long[] frames = thumbs.clone();
        new Thread(() -> {
            for (long frame : frames) {
                cb.onThumbnailAvailable(frame, task);
            }
            cb.onThumbnailFinish(0, task);
        }, "ffmpeg-thumbnail").start();
        return task;
    }

    /** Runs the command; true when it wrote its output. */
    private static boolean run(List<String> cmd, FFmpegListener listener) throws Exception {
        int in = cmd.indexOf("-i");
        if (in < 0 || in + 1 >= cmd.size() || !cmd.contains("-vn")) {
            return false;
        }
        String dst = cmd.get(cmd.size() - 1);
        String codec = valueOf(cmd, "-acodec");
        String lower = dst.toLowerCase(java.util.Locale.US);
        boolean copy = "copy".equals(codec);
        boolean aac = "aac".equals(codec) && (lower.endsWith(".m4a") || lower.endsWith(".aac"));
        if (!copy && !aac) {
            return false;
        }
        Movie source = MovieCreator.build(cmd.get(in + 1));
        Track sound = null;
        for (Track track : source.getTracks()) {
            if ("soun".equals(track.getHandler())) {
                sound = track;
                break;
            }
        }
        // No sound track, or a re-encode to AAC of sound in another codec: ffmpeg would fail.
        if (sound == null || (aac && !"mp4a".equals(sound.getSampleDescriptionBox().getSampleEntry().getType()))) {
            return false;
        }
        if (listener != null) {
            listener.onProgress(0f);
        }
        double timescale = sound.getTrackMetaData().getTimescale();
        double start = seconds(valueOf(cmd, "-ss"));
        double length = seconds(valueOf(cmd, "-t"));
        long[] durations = sound.getSampleDurations();
        int from = 0;
        int to = durations.length;
        if (start > 0 || length > 0) {
            double t = 0;
            from = -1;
            for (int i = 0; i < durations.length; i++) {
                if (from < 0 && t >= start) {
                    from = i;
                }
                if (length > 0 && from >= 0 && t >= start + length) {
                    to = i;
                    break;
                }
                t += durations[i] / timescale;
            }
            if (from < 0 || from >= to) {
                return false;
            }
        }
        Movie out = new Movie();
        out.addTrack(from == 0 && to == durations.length ? sound : new CroppedTrack(sound, from, to));
        File file = new File(dst);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Container mp4 = new DefaultMp4Builder().build(out);
        try (FileOutputStream stream = new FileOutputStream(file)) {
            mp4.writeContainer(stream.getChannel());
        }
        if (listener != null) {
            listener.onProgress(1f);
        }
        return true;
    }

    private static String valueOf(List<String> cmd, String option) {
        int i = cmd.indexOf(option);
        return i >= 0 && i + 1 < cmd.size() ? cmd.get(i + 1) : null;
    }

    private static double seconds(String value) {
        return value == null ? 0 : Double.parseDouble(value);
    }
}
