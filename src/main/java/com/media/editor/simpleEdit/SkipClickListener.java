/*
 * Handles the skip button of the optimize dialog: it returns the given media list to the helper's
 * callback without processing it, then closes the dialog.
 */
package com.media.editor.simpleEdit;

import android.app.Dialog;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.List;

class SkipClickListener implements View.OnClickListener {
    final Dialog dialog;
    final List list;
    final LightVideoHelper helper;

    SkipClickListener(LightVideoHelper lightVideoHelper, List list, Dialog dialog) {
        this.helper = lightVideoHelper;
        this.list = list;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // When mCallback is null the list is dropped, but the dialog still closes.
        if (this.helper.mCallback != null) {
            this.helper.mCallback.onResult(this.list);
        }
        this.dialog.dismiss();
        // The skip statistic carries the player config level and is sent only when
        // MediaApplication.isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            HashMap params = new HashMap();
            params.put("level", "" + PlayerConfig.getInstance().getLevel());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_modify_video_dlg_skip", params);
        }
    }
}
