/*
 * Prepares subtitle editing for a fragment. Each call to initDefaultSubtitle creates the sticker
 * helper and the view helper if they are missing and otherwise reuses them. It then connects the
 * view helper to a SubtitleTVListener and loads a default SubtitleBean that carries a bundled json
 * style and font path. On success the listener adds a sticker through subtitleHelper and stores
 * its index in pendingIndex.
 */
package com.media.editor.material.helper;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.media.editor.material.bean.SubtitleBean;
import com.media.editor.material.callback.MaterialSource;
import com.media.editor.material.callback.SubtitleListener;

public class SubtitleFragmentHelper extends SubtitleHelper{

    private  MaterialSource materialListener;
    private SubtitleViewHelper subtitleController;
    SubtitleStickerHelper2 subtitleHelper;
    /**
     * Stays -1 until a success callback stores an index, and is -1 again if that callback had no
     * view to build from.
     */
    public int pendingIndex = -1;

    SubtitleListener subtitleListener = new SubtitleTVListener(this);

    public SubtitleFragmentHelper(Fragment fragment) {
        super(fragment);
    }

    public void initDefaultSubtitle(Context context,MaterialSource materialListener){
        if (subtitleHelper == null) {
            subtitleHelper = new SubtitleStickerHelper2();
        }
        // The listener and an empty kind are applied only when a listener is passed; otherwise the
        // helper keeps whatever listener it had before.
        if (materialListener != null) {
            subtitleHelper.setMaterialListener(materialListener);
            subtitleHelper.setKind("");
        }

        if(subtitleController==null)
            subtitleController = new SubtitleViewHelper();
        subtitleController.setListener(subtitleListener);
        SubtitleBean bean = new SubtitleBean();
        String defJsonPath = getLocalFilePath("zhiqingchun.json", false); // default subtitle style, as BatchSubtitleHelper uses
        String defTtfPath = getLocalFilePath("HeadlineA.ttf", false);
        bean.setJsonFilePath(defJsonPath);
        bean.setFontTypefacePath(defTtfPath);
        subtitleController.loadSubtitle(context, bean);
    }
}
