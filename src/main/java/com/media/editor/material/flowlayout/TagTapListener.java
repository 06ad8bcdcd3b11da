package com.media.editor.material.flowlayout;

import android.view.View;

/**
 * Tap on one tag of a TagFlowLayout.
 */
class TagTapListener implements View.OnClickListener {
    final TagFlowLayout layout;
    final TagView holder;
    final int position;

    TagTapListener(TagFlowLayout layout, TagView holder, int position) {
        this.layout = layout;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        layout.onTagTapped(holder, position);
    }
}
