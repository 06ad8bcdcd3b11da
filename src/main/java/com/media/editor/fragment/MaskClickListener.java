package com.media.editor.fragment;

import android.view.View;

/**
 * The mask over the timeline shows while a sticker is dragged; a tap on it (the drag is over)
 * takes the mask away so the timeline reacts again.
 */
class MaskClickListener implements View.OnClickListener {
    final SlideController controller;

    MaskClickListener(SlideController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        controller.setMaskVisible(false);
    }
}
