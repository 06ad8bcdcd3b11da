/*
 * Sets the subtitle view's full-touch mark back to true and, unless MediaApplication reports an
 * overseas build, sends the scale-cancel statistics event.
 */
package com.media.editor.simpleEdit;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class ScaleCancelRunnable implements Runnable {
    final SimpleEditActivity presenter;

    ScaleCancelRunnable(SimpleEditActivity presenter) {
        this.presenter=presenter;
    }

    @Override
    public void run() {
        presenter.player.getSubtitleView().setSubtitleViewTouchFullTouchMark(true);
        if(! MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(presenter.context,"qhme_video_edit_common_scale_cancle");
        }
    }
}
