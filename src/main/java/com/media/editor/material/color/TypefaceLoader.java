package com.media.editor.material.color;

import android.graphics.Typeface;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;

import common.logger.Logger2;

/**
 * Loads font files (.ttf / .otf) as Typefaces, each path once; a missing or unreadable file
 * gives null.
 */
public class TypefaceLoader {
    private static final String TAG = "TypefaceLoader";
    private static final HashMap<String, Typeface> cache = new HashMap<>();

    public static synchronized Typeface load(String fontPath) {
        if (TextUtils.isEmpty(fontPath)) {
            return null;
        }
        Typeface typeface = cache.get(fontPath);
        if (typeface != null) {
            return typeface;
        }
        if (!new File(fontPath).exists()) {
            Logger2.error(TAG, "font not found: " + fontPath);
            return null;
        }
        try {
            typeface = Typeface.createFromFile(fontPath);
            cache.put(fontPath, typeface);
        } catch (Exception e) {
            Logger2.error(TAG, "load " + fontPath + ": " + e.getMessage());
        }
        return typeface;
    }
}
