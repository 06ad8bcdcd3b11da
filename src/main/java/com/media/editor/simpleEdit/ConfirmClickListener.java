/*
 * Handles the confirm button of the optimize dialog: it closes the dialog and starts the helper's
 * loading and processing of the given media list.
 */
package com.media.editor.simpleEdit;

import android.app.Dialog;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.List;

class ConfirmClickListener implements View.OnClickListener {
    final Dialog dialog;
    final List list;
    final LightVideoHelper helper;

    ConfirmClickListener(LightVideoHelper lightVideoHelper, Dialog dialog, List list) {
        this.helper = lightVideoHelper;
        this.dialog = dialog;
        this.list = list;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
        // The activity comes from the helper's mActivity field, not from this listener; the list
        // is the one captured when the dialog was built.
        this.helper.showLoadingAndStart(this.list, this.helper.mActivity);
        // The event carries the player config level and is sent only when
        // MediaApplication.isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            HashMap params = new HashMap();
            params.put("level", "" + PlayerConfig.getInstance().getLevel());
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_modify_video_dlg_ok", params);
        }
    }
}
