package com.media.editor.view;

/**
 * Tags of the pop containers kept in PopViewCache. PopViewCache.cacheViews returns the tag a pair
 * of container views was stored under; the page that owns the main pop container stores that tag
 * in MAIN so sub pops (StickerTextPop) can find the container with PopViewCache.get(MAIN).
 */
public class PopContainerIds {
    /** Tag of the main pop container; empty until its views are cached. */
    public static String MAIN = "";

    /** Remembers the tag returned by PopViewCache.cacheViews for the main container. */
    public static void setMain(String tag) {
        MAIN = tag == null ? "" : tag;
    }
}
