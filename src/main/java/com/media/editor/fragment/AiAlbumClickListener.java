/*
 * Handles a tap on the AI album entry: it logs a statistics event unless the app runs in overseas
 * mode, then refills the owner's AI album list from its image list.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class AiAlbumClickListener implements View.OnClickListener {
    final Fragment_SelectItems owner;

    AiAlbumClickListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View v) {
        // The try and catch keep a logging failure from stopping the list refill below.
        try {
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.logEvent(owner.getContext(), "qhme_aialbum_click");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The list is cleared before addAll, so aiAlbumList ends up holding exactly imageList's
        // current items and does not grow on repeated taps.
        owner.aiAlbumList.clear();
        owner.aiAlbumList.addAll(owner.imageList);
    }
}
