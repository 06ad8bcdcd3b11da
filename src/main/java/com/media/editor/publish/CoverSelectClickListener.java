/*
 * Opens the cover picker for the composed video and wires the result back to the cover image. A
 * click checks the file, throttles, and logs a statistics event outside overseas builds. It then
 * opens CoverSelectFragment, whose saved-cover result flows through CoverSelectResultCallback into
 * CoverBitmapLoader.
 */
package com.media.editor.publish;

import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.CoverSelectFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.StatisticsHelper;

import java.io.File;

class CoverSelectClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    CoverSelectClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // pendingTitle is used as a file path here; if it is empty or names no existing file, the
        // click does nothing.
        if (!TextUtils.isEmpty(fragment.pendingTitle) && new File(fragment.pendingTitle).exists()) {
            // Clicks that ClickThrottle refuses within its 1000 ms window are dropped before any
            // event or navigation.
            if (!ClickThrottle.getInstance().isClickAllowed(1000L)) {
                return;
            }
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_cover_select_click");
            }
            final CoverSelectFragment coverSelectFragment = CoverSelectFragment.newInstance(fragment.pendingTitle);
            coverSelectFragment.setCoverSavedListener(new CoverSelectResultCallback(this));
            FragmentNavigator2.open(coverSelectFragment, 0, 0, 0, 0);
        }
    }
}
