/*
 * Passes SubtitleView control touches unchanged to StickerEncapsulationHelper.onControlTouched,
 * where a DELETE touch on a sticker, subtitle or picture-in-picture picture removes the current
 * sticker.
 */
package com.media.editor.material.helper;

import com.media.editor.material.bean.MaterialTypeEnum;
import com.media.editor.video.GestureDetector;
import com.media.editor.view.SubtitleView;

class ControlViewListener implements SubtitleView.ControlViewListener {
    final StickerEncapsulationHelper owner;

    ControlViewListener(StickerEncapsulationHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onControlTouched(int index, GestureDetector.ControlView control, MaterialTypeEnum type) {
        owner.onControlTouched(index, control, type);
    }
}
