/*
 * Process-wide registry that passes a tab selection on to each registered listener. All four
 * operations lock the class, so registration and notification from different threads do not
 * interleave. The list is created lazily on the first addListener.
 */
package com.media.editor.bottom;

import java.util.ArrayList;
import java.util.Iterator;

public class TabSelectionBroadcaster {
    private static ArrayList<OnTabSelectedListener> listeners;

    public interface OnTabSelectedListener {
        void onTabSelected(int index, boolean force);
    }

    public static synchronized void addListener(OnTabSelectedListener listener) {
        synchronized (TabSelectionBroadcaster.class) {
            if (listeners == null) {
                listeners = new ArrayList<>();
            }
            // Null listeners and ones already registered (compared by equals) are skipped, so a
            // listener is called at most once per notification.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public static synchronized void removeListener(OnTabSelectedListener listener) {
        synchronized (TabSelectionBroadcaster.class) {
            if (listeners != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    public static synchronized void clearListeners() {
        synchronized (TabSelectionBroadcaster.class) {
            if (listeners != null) {
                listeners.clear();
            }
        }
    }

    public static synchronized void notifyTabSelected(int index, boolean force) {
        synchronized (TabSelectionBroadcaster.class) {
            if (listeners != null) {
                // Listeners run in registration order while the lock is held. A listener that
                // registers a new listener or removes one from inside onTabSelected makes the
                // iterator throw ConcurrentModificationException.
                Iterator<OnTabSelectedListener> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onTabSelected(index, force);
                }
            }
        }
    }
}
