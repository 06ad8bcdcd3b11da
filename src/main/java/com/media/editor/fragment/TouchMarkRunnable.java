/*
 * When run, turns the subtitle touch mark back on and shows the bottom menu and the save draft
 * control. It logs a statistics event only when the app is not in overseas mode.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class TouchMarkRunnable implements Runnable {
    final FragmentEditPopListener owner;

    TouchMarkRunnable(FragmentEditPopListener adapter) {
        this.owner = adapter;
    }

    public void run() {
        this.owner.editFragment.subtitleView.setSubtitleViewTouchFullTouchMark(true);
        this.owner.editFragment.bottomMenu.setVisible(View.VISIBLE);
        EditFragment.setSaveDraftVisible(true);
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(this.owner.editFragment.context, "qhme_video_edit_common_scale_cancle");
        }
    }
}
