package com.media.editor.fragment;

import android.view.View;

/**
 * Delete button: asks before the last segment is removed.
 */
class DeleteItemClickListener implements View.OnClickListener {
    final RecordFragment3 fragment;

    DeleteItemClickListener(RecordFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showDeleteConfirmDialog();
    }
}
