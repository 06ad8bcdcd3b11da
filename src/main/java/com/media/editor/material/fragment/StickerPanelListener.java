package com.media.editor.material.fragment;

import com.media.editor.material.ChoiceBarView;

/**
 * The choice bar's Done and Cancel act as the title-bar buttons: they close the page.
 */
class StickerPanelListener implements ChoiceBarView.ChoiceBarListener {
    final StickerClassifyFragment fragment;

    StickerPanelListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
        new StickerConfirmClickListener(fragment).onClick(null);
    }

    @Override
    public void onCancel() {
        new StickerCancelClickListener(fragment).onClick(null);
    }
}
