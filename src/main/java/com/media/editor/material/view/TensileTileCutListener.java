package com.media.editor.material.view;

import android.graphics.Bitmap;

import com.media.editor.material.color.SubtitlePicCutUtil;

import common.logger.Logger2;

/**
 * The bubble picture has been cut into its left end, stretchable middle and right end: the view
 * takes the three parts, sizes itself and redraws (main thread).
 */
class TensileTileCutListener implements SubtitlePicCutUtil.CutCallback {
    final TensileTileBgEditText view;
    final String fileName;

    TensileTileCutListener(TensileTileBgEditText view, String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    @Override
    public void onCut(final Bitmap[] images) {
        view.post(new Runnable() {
            @Override
            public void run() {
                if (images != null && images.length >= 3) {
                    view.startBitmap = images[0];
                    view.tileBitmap = images[1];
                    view.endBitmap = images[2];
                }
                view.updateLayout();
                view.invalidate();
            }
        });
    }

    @Override
    public void onError(String error) {
        Logger2.debug("TensileTileBgEditText", " cutPic error " + fileName + " " + error);
        view.post(new Runnable() {
            @Override
            public void run() {
                view.updateLayout();
            }
        });
    }
}
