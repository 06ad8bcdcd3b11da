package com.media.editor.helper;

import android.os.SystemClock;

/**
 * Guards the entries into the edit screen against a double start: canEnter() answers false for a
 * second request within ENTER_INTERVAL of the last accepted one.
 */
public class EditEntryHelper {

    private static final long ENTER_INTERVAL = 1000L;

    private static final EditEntryHelper sInstance = new EditEntryHelper();

    private long lastEnterTime;

    public static EditEntryHelper getInstance() {
        return sInstance;
    }

    public synchronized boolean canEnter() {
        long now = SystemClock.elapsedRealtime();
        if (lastEnterTime != 0 && now - lastEnterTime < ENTER_INTERVAL) {
            return false;
        }
        lastEnterTime = now;
        return true;
    }
}
