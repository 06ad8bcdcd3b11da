/*
 * Shared map from string tags to PopWindowHolder pairs of a current and a next view group.
 * cacheViews hands out the tag, and get, remove and clear work by tag.
 */
package com.media.editor.pop;

import android.view.ViewGroup;

import java.util.HashMap;

public class PopViewCache {
    private static PopViewCache instance;
    private HashMap<String, PopWindowHolder> cache = new HashMap<>();

    public static PopViewCache getInstance() {
        if (instance == null) {
            instance = new PopViewCache();
        }
        return instance;
    }

    /**
     * The tag is the current time in milliseconds, advanced past any tag already in use so that
     * each pair gets its own tag.
     */
    public String cacheViews(ViewGroup currentView, ViewGroup nextView) {
        PopWindowHolder windowHolder = new PopWindowHolder();
        windowHolder.setCurrentView(currentView);
        windowHolder.setNextView(nextView);
        long currentTimeMillis = System.currentTimeMillis();
        // For example, if tags 1000 and 1001 are already taken at time 1000, the new tag is 1002.
        while (cache.containsKey(String.valueOf(currentTimeMillis))) {
            currentTimeMillis++;
        }
        cache.put(String.valueOf(currentTimeMillis), windowHolder);
        return String.valueOf(currentTimeMillis);
    }

    /**
     * Returns whether the tag was present; unknown tags change nothing.
     */
    public boolean remove(String tag) {
        if (cache != null && cache.size() > 0) {
            boolean contains = cache.containsKey(tag);
            if (contains) {
                cache.remove(tag);
                return true;
            }
        }
        return false;
    }

    public void clear() {
        if (cache != null && cache.size() > 0) {
            cache.clear();
        }
    }

    /**
     * Returns null for an unknown tag or an empty cache.
     */
    public PopWindowHolder get(String tag) {
        if (cache != null && cache.size() > 0) {
            if (cache.containsKey(tag)) {
                return cache.get(tag);
            }
        }
        return null;
    }


}
