package com.media.editor.helper;

import com.media.editor.EditorStats;

import common.logger.Logger2;

/**
 * The per-session counters of the packaging screen (EditorStats.countA/B/C and ratio): flush()
 * writes them to the log, reset() starts the next session from zero.
 */
public class StatsReporter {

    private static final String TAG = "StatsReporter";

    private static final StatsReporter sInstance = new StatsReporter();

    public static StatsReporter getInstance() {
        return sInstance;
    }

    public void flush() {
        Logger2.i(TAG, "countA=" + EditorStats.countA + " countB=" + EditorStats.countB
                + " countC=" + EditorStats.countC + " ratio=" + EditorStats.ratio);
    }

    public void reset() {
        EditorStats.countA = 0;
        EditorStats.countB = 0;
        EditorStats.countC = 0;
        EditorStats.ratio = 0f;
    }
}
