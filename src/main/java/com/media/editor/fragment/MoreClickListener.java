package com.media.editor.fragment;

import android.view.View;

/**
 * The "more" button of the shooting page opens or closes the panel with lamp, countdown and grid.
 */
class MoreClickListener implements View.OnClickListener {
    final RecordFragment2 fragment;

    MoreClickListener(RecordFragment2 fragment) {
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
