package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.ImageTipHelper;

/**
 * Tap on the gesture tip of the cover editor: hides it. The helper is kept, so the tip does not
 * show again while the cover editor is open.
 */
class TipDismissListener implements ImageTipHelper.TipClickListener {
    final CoverEditFragment owner;

    TipDismissListener(CoverEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTipClick(View view) {
        if (owner.imageTipHelper != null) {
            owner.imageTipHelper.hide();
        }
    }
}
