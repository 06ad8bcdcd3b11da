/*
 * Handles a tap on a LUT type cell: it selects and applies that type, scrolls the bar to the
 * type's start entry and resets intensity to 10, the top of the 0-10 scale.
 */
package com.media.editor.material.lut;

import android.view.View;

/**
 * 调色项点击事件
 */
class LutItemClickListener implements View.OnClickListener {
    private final LutDialogFragment fragment;

    LutItemClickListener(LutDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag holds its LutViewHolder, whose position is used as the type
        // index.
        LutViewHolder holder = (LutViewHolder) v.getTag();
        fragment.typeAdapter.setSelectedTypeIndex(holder.position);
        fragment.applyLutItem(holder.position);
        // Reads the type selected two lines above, so it must come after setSelectedTypeIndex.
        LutType type = fragment.typeAdapter.getSelectedType();
        // In selectable mode the recorded start index is used; otherwise the type's default start
        // index is used.
        int startIndex = fragment.lutAdapter.isSelectable() ? type.nStartIndexRecord : type.nStartIndex;
        fragment.scrollToItem(startIndex, false);
        fragment.updateIntensity(10d);
    }
}
