package com.qihoo.ffmpegcmd;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Builds the ffmpeg command lines QhFFmpeg runs (argument arrays starting with "ffmpeg").
 * Times are seconds; a start or duration of 0 or less means "from the beginning" / "to the end",
 * a width or height of 0 or less keeps the source size.
 */
public final class FFmpegUtil {

    private FFmpegUtil() {
    }

    /**
     * The audio of src (from start, for duration) into dst; the codec follows dst's extension:
     * .wav and .pcm give 16 kHz mono 16-bit (what speech recognition takes), .mp3 MP3,
     * .aac/.m4a AAC, anything else the audio stream copied.
     */
    public static String[] extractAudio(String src, String dst, float start, float duration) {
        List<String> cmd = begin();
        addRange(cmd, start, duration, src);
        cmd.add("-vn");
        String ext = extension(dst);
        switch (ext) {
            case "wav":
                add(cmd, "-acodec", "pcm_s16le", "-ar", "16000", "-ac", "1");
                break;
            case "pcm":
                add(cmd, "-f", "s16le", "-acodec", "pcm_s16le", "-ar", "16000", "-ac", "1");
                break;
            case "mp3":
                add(cmd, "-acodec", "libmp3lame", "-q:a", "4");
                break;
            case "aac":
            case "m4a":
                add(cmd, "-acodec", "aac", "-b:a", "128k");
                break;
            default:
                add(cmd, "-acodec", "copy");
                break;
        }
        cmd.add(dst);
        return cmd.toArray(new String[0]);
    }

    /** src re-encoded to H.264/AAC MP4 (scaled to width x height when given). */
    public static String[] transformVideo(String src, String dst, int width, int height) {
        List<String> cmd = begin();
        add(cmd, "-i", src);
        String scale = scale(width, height);
        if (scale != null) {
            add(cmd, "-vf", scale);
        }
        add(cmd, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-c:a", "aac", "-movflags", "+faststart", dst);
        return cmd.toArray(new String[0]);
    }

    /** The first frame of src as an image file (scaled when a size is given). */
    public static String[] transformImage(String src, String dst, int width, int height) {
        List<String> cmd = begin();
        add(cmd, "-i", src);
        String scale = scale(width, height);
        if (scale != null) {
            add(cmd, "-vf", scale);
        }
        add(cmd, "-frames:v", "1", dst);
        return cmd.toArray(new String[0]);
    }

    /** An animated GIF as an H.264 MP4 (even dimensions, which the encoder needs). */
    public static String[] gif2mp4(String src, String dst, int width, int height) {
        List<String> cmd = begin();
        add(cmd, "-f", "gif", "-i", src);
        String scale = width > 0 && height > 0
                ? String.format(Locale.US, "scale=%d:%d", even(width), even(height))
                : "scale=trunc(iw/2)*2:trunc(ih/2)*2";
        add(cmd, "-vf", scale, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                "-movflags", "+faststart", dst);
        return cmd.toArray(new String[0]);
    }

    private static List<String> begin() {
        List<String> cmd = new ArrayList<>();
        add(cmd, "ffmpeg", "-y");
        return cmd;
    }

    private static void addRange(List<String> cmd, float start, float duration, String src) {
        if (start > 0) {
            add(cmd, "-ss", seconds(start));
        }
        add(cmd, "-i", src);
        if (duration > 0) {
            add(cmd, "-t", seconds(duration));
        }
    }

    private static String seconds(float s) {
        return String.format(Locale.US, "%.3f", s);
    }

    private static String scale(int width, int height) {
        if (width <= 0 && height <= 0) {
            return null;
        }
        // -2 keeps the aspect ratio with an even size
        return String.format(Locale.US, "scale=%d:%d", width > 0 ? even(width) : -2, height > 0 ? even(height) : -2);
    }

    private static int even(int v) {
        return v - (v % 2);
    }

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        int slash = path.lastIndexOf('/');
        return dot > slash && dot >= 0 ? path.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    private static void add(List<String> cmd, String... args) {
        for (String a : args) {
            cmd.add(a);
        }
    }
}
