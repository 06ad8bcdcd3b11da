/*
 * Receives the result of a typeface download for one bean and applies the font only when exactly
 * one file comes back.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.TypefaceBean;
import common.logger.Logger2;

import java.util.ArrayList;

class FontTypefaceDownloadCallback implements com.media.editor.material.callback.TypefaceDownloadListener {
    final FragmentDialogFontTypeface fontTypeface;
    final TypefaceBean.ListBean bean;

    FontTypefaceDownloadCallback(FragmentDialogFontTypeface fontTypeface, TypefaceBean.ListBean bean) {

        this.fontTypeface = fontTypeface;
        this.bean = bean;
    }

    @Override
    public void onTypefaceDownloaded(String path, ArrayList<String> list, String notFoundLabel) {
        Logger2.log("FragmentDialogFontOutline", " onTypefaceFileDownloadSuc path: " + path);
        // A null, empty or multi-entry list is only logged. The applied file is list.get(0), not
        // the logged path.
        if (list != null && list.size() == 1) {
            fontTypeface.applyTypeface(list.get(0), bean);
        }
    }
}
