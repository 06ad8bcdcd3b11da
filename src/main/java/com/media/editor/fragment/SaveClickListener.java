/*
 * Handles the save button on the separate preview page by starting an encode of the current record
 * while the page stays open.
 */
package com.media.editor.fragment;

import android.view.View;

class SaveClickListener implements View.OnClickListener {

    final SeparatePreviewFragment fragment;

    SaveClickListener(SeparatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.save();
    }
}
