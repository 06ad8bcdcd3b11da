/*
 * Forwards a finished typeface download to the list fragment with the single entry of fullPaths. A
 * null list, or one with zero or several paths, is ignored.
 */
package com.media.editor.material.fragment;

import java.util.ArrayList;

import com.media.editor.material.callback.TypefaceDownloadListener;

class SubtitleFontDownloadCallback implements TypefaceDownloadListener {
    final SubtitleListFragment owner;

    SubtitleFontDownloadCallback(SubtitleListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTypefaceDownloaded(String fontPath, ArrayList<String> fullPaths, String filePath) {
        if (fullPaths != null && fullPaths.size() == 1) {
            //记录当前字幕的默认字体
            owner.onFontDownloaded(fullPaths.get(0));
        }
    }
}
