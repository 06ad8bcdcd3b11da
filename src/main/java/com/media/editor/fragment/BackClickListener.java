package com.media.editor.fragment;

import android.view.View;

/**
 * Back button: closes the preview without saving.
 */
class BackClickListener implements View.OnClickListener {

    final SeparatePreviewFragment fragment;

    BackClickListener(SeparatePreviewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentNavigator2.remove(fragment);
    }
}
