/*
 * Hides the one-time guide tip when it is tapped and clears the fragment's tipHelper, which
 * bindViews checks before building a new one.
 */
package com.media.editor.mediarecorder;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;

class TipDismissListener implements ImageTipHelper.TipClickListener {
    final MediaRecordFragment fragment;

    TipDismissListener(MediaRecordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTipClick(View view) {
        fragment.tipHelper.hide();
        fragment.tipHelper = null;
    }
}
