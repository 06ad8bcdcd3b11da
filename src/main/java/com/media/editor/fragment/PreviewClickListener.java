package com.media.editor.fragment;

import android.view.View;

/**
 * Preview button: the segments are saved and the combined preview opens.
 */
class PreviewClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;

    PreviewClickListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.saveAndPreview();
    }
}
