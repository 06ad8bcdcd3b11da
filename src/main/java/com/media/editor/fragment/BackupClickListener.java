/*
 * Handles the backup image button on the separate preview page by closing that page without
 * saving.
 */
package com.media.editor.fragment;

import android.view.View;

class BackupClickListener implements View.OnClickListener {

    final SeparatePreviewFragment fragment;

    BackupClickListener(SeparatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.remove(fragment);
    }
}
