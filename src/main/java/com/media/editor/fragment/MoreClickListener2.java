package com.media.editor.fragment;

import android.view.View;

/**
 * The "more" button of the segment recorder opens or closes the panel with lamp, countdown and grid.
 */
class MoreClickListener2 implements View.OnClickListener {
    final RecordFragment3 fragment;

    MoreClickListener2(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.moreView.getVisibility() == View.VISIBLE) {
            fragment.hideMoreView();
        } else {
            fragment.showMoreView();
        }
    }
}
