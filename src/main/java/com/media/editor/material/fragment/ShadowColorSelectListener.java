/*
 * Palette tap handler that moves the selection highlight to the tapped color and makes it the
 * dialog's shadowColor. It then redraws the shadow using the current slider positions, either
 * through the sticker path or directly on the text view.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;
import com.media.editor.material.bean.WordartBean;

class ShadowColorSelectListener implements WordartColorListAdapter.WordartColorListListener {
    final FontProjectionDialogFragment dialog;

    ShadowColorSelectListener(FontProjectionDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int position) {
        dialog.clearColorSelection();
        dialog.colorList.get(position).setSelected(true);
        dialog.colorAdapter.notifyDataSetChanged();
        dialog.shadowColor = dialog.colorList.get(position).getPrimaryColor();
        int radius = dialog.featherSeekBar.getProgress();
        int alphaProgress = dialog.transparencySeekBar.getProgress();
        // The cached shadowValue is built from the alphaProgress field, while the redraw below
        // reads the transparency slider's own progress.
        dialog.shadowValue = dialog.buildShadowColor(dialog.shadowColor, dialog.alphaProgress, dialog.viewContent);
        if (dialog.xunfeiSticker) {
            String shadowValue = dialog.buildShadowColor(dialog.shadowColor, alphaProgress, dialog.viewContent);
            dialog.applyShadowToSticker(shadowValue, radius);
        } else {
            // applyShadow takes the plain color and builds the alpha prefix itself, so the built
            // string is not needed on this path.
            dialog.applyShadow(alphaProgress, radius, dialog.shadowColor, dialog.viewContent);
        }
    }


}
