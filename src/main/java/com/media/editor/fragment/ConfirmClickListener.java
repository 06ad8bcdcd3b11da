package com.media.editor.fragment;

import android.view.View;

/**
 * The cover picker's confirm button: the frame now shown is saved as the project cover (the
 * listener hears the path) before the picker closes, as closing clears the preview.
 */
class ConfirmClickListener implements View.OnClickListener {
    final CoverSelectFragment fragment;

    ConfirmClickListener(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new SaveCoverTask(fragment).run();
        FragmentNavigator2.remove(fragment);
    }
}
