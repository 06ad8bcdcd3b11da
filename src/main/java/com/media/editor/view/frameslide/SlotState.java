/*
 * Holds two independent enabled/time pairs; isEnabled, getTime, setEnabled and setTime all read or
 * write the first pair or the second, chosen by useFirstSlot.
 */
package com.media.editor.view.frameslide;

public class SlotState {
    public long offset;
    /**
     * Starts on the first pair; flipping it switches every accessor to the other pair and leaves
     * the values of both pairs as they were.
     */
    public boolean useFirstSlot = true;

    public boolean isEnabled() {
        if (useFirstSlot) { return firstEnabled; } else { return secondEnabled; }
    }

    public long getTime() {
        if (useFirstSlot) { return firstTime; } else { return secondTime; }
    }

    public void setEnabled(boolean enabled) {
        if (useFirstSlot) { firstEnabled = enabled; } else { secondEnabled = enabled; }
    }

    public void setTime(long time) {
        if (useFirstSlot) { firstTime = time; } else { secondTime = time; }
    }

    public boolean firstEnabled = false;
    public long firstTime = 0;
    public boolean secondEnabled = false;
    public long secondTime = 0;
}
