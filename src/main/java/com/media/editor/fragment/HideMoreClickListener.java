/*
 * Click listener that asks a RecordFragment3 to fade out its more-options panel if that panel is
 * showing.
 */
package com.media.editor.fragment;

import android.view.View;

class HideMoreClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;

    HideMoreClickListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.hideMoreView();
    }
}
