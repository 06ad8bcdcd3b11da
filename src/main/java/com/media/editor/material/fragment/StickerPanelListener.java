package com.media.editor.material.fragment;

import com.media.editor.material.ChoiceBarView;

/**
 * Both choice actions do nothing; confirm and cancel are handled by the title-bar buttons.
 */
class StickerPanelListener implements ChoiceBarView.ChoiceBarListener {
    final StickerClassifyFragment fragment;

    StickerPanelListener(StickerClassifyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm() {
    }

    @Override
    public void onCancel() {
    }
}
