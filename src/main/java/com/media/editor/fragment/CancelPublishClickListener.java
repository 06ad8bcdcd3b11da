/*
 * Handles the cancel button on the publishing screen. It records a give-up event unless
 * isOverSea() is true, then pops the publishing fragment from the navigator.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class CancelPublishClickListener implements View.OnClickListener {

    final PublishingFragment fragment;

    CancelPublishClickListener(PublishingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (!MediaApplication.isOverSea()) {
            // The application context is used here, so the event does not depend on the fragment
            // still being attached.
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "Qedit_give_up_publish");
        }

        FragmentNavigator2.popFragment(this.fragment);
    }
}
