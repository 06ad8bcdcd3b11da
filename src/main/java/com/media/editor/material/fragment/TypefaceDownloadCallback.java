/*
 * Download listener bound to one typeface bean. When a download yields exactly one font file, it
 * passes that path and the bean to the main fragment's previewFont; null, empty or multi-file
 * results are ignored.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;
import com.media.editor.material.callback.TypefaceDownloadListener;

import common.logger.Logger2;

import java.util.ArrayList;

class TypefaceDownloadCallback implements TypefaceDownloadListener {
    final FragmentFontTypefaceMain main;
    final TypefaceBean.ListBean bean;

    TypefaceDownloadCallback(FragmentFontTypefaceMain main, TypefaceBean.ListBean bean) {
        this.main = main;
        this.bean = bean;
    }

    @Override
    public void onTypefaceDownloaded(String fontName, ArrayList<String> fontPaths, String fontId) {
        Logger2.log("FragmentDialogFontOutline", " onTypefaceFileDownloadSuc path: " + fontName);
        if (fontPaths != null && fontPaths.size() == 1) {
            main.previewFont(fontPaths.get(0), bean);
        }
    }
}
