/*
 * Handles a tap in the outline color strip: it marks the tapped entry as the only selected color
 * and stores its primary color as the owner's current outline color. It then applies that color
 * through previewOutlineColor or straight to targetView, depending on the xunfeiSticker flag.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.adpter.WordartColorListAdapter;

class ColorSelectListener implements WordartColorListAdapter.WordartColorListListener {
    final OutlineDialogFragment owner;

    ColorSelectListener(OutlineDialogFragment f) {
        this.owner = f;
    }

    @Override
    public void onItemClick(int position) {
        // locatePosition is -1 only until a color is picked or matched in onViewCreated, so the
        // slider is set to 5 at most once per dialog.
        if (owner.locatePosition == -1) {
            owner.seekBarProgressHelper.setProgress(5);
            owner.locatePosition = position;
        }
        owner.clearColorList();
        owner.mColorList.get(position).setSelected(true);
        owner.colorListAdapter.notifyDataSetChanged();
        owner.fontColor = owner.mColorList.get(position).getPrimaryColor();
        if (owner.xunfeiSticker) {
            owner.previewOutlineColor(owner.fontColor);
        } else {
            owner.applyOutlineColor(owner.fontColor, owner.targetView);
        }
    }
}
