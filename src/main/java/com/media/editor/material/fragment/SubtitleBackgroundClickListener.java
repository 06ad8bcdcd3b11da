/*
 * On click, logs the fragment's background color, alpha and radius as a statistics event, copies
 * those values onto the sticker being edited, and then asks the sticker controller to update that
 * sticker.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.helper.StatisticsHelper;
import com.media.editor.video.StickerController;

import java.util.HashMap;

class SubtitleBackgroundClickListener implements View.OnClickListener {
    final BubbleEditFragment fragment;

    SubtitleBackgroundClickListener(BubbleEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        HashMap params = new HashMap();
        params.put("qhme_subtitle_background_color_value", fragment.backgroundColor);
        // Alpha and radius are turned into strings by concatenation before logging, while the
        // color is put in the map unchanged.
        params.put("qhme_subtitle_background_alpha_value", fragment.backgroundAlpha + "");
        params.put("qhme_subtitle_background_radius_value", fragment.backgroundRadius + "");
        StatisticsHelper.onEvent(fragment.getContext(), "qhme_subtitle_background", params);
        // The copy is skipped when no sticker is current, but the controller call below still
        // runs, receiving null.
        if (fragment.currentSticker != null) {
            fragment.currentSticker.backgroundColor = fragment.backgroundColor;
            // Alpha is copied here exactly as the fragment holds it, with no division by 100.
            fragment.currentSticker.backgroundAlpha = fragment.backgroundAlpha;
            fragment.currentSticker.backgroundRadius = fragment.backgroundRadius;
        }
        StickerController.getInstance().updateStickerNoSave(fragment.currentSticker, false);
    }
}
