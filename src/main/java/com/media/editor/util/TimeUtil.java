package com.media.editor.util;

/** Playback times as mm:ss (hh:mm:ss from one hour). */
public class TimeUtil {

    public static String formatTime(Long millis) {
        long total = millis == null ? 0 : Math.max(0, millis) / 1000;
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long seconds = total % 60;
        if (hours > 0) {
            return String.format(java.util.Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(java.util.Locale.US, "%02d:%02d", minutes, seconds);
    }
}
