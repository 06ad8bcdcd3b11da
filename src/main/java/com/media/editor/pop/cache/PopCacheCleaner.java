package com.media.editor.pop.cache;

import com.media.editor.pop.EditPopManager;
import com.media.editor.pop.OnEditPopListener;
import com.media.editor.pop.PopViewCache;

/**
 * Drops the views cached for pops (PopViewCache) when the pop bar is reset, and hands the editor's
 * pop listener to the pop manager, which passes it to every pop it adds.
 */
public class PopCacheCleaner {
    private static PopCacheCleaner instance;

    private PopCacheCleaner() {
    }

    public static synchronized PopCacheCleaner getInstance() {
        if (instance == null) {
            instance = new PopCacheCleaner();
        }
        return instance;
    }

    public void clear() {
        PopViewCache.getInstance().clear();
    }

    public void setPopListener(OnEditPopListener listener) {
        EditPopManager.getInstance().setPopListener(listener);
    }
}
