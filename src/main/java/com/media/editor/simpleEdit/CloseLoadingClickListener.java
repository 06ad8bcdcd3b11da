/*
 * Handles the close button of the loading dialog: it cancels the helper's running work for the
 * activity, then reports the level and how long the work had run.
 */
package com.media.editor.simpleEdit;

import android.app.Activity;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.PlayerConfig;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class CloseLoadingClickListener implements View.OnClickListener {
    final Activity activity;
    final LightVideoHelper helper;

    CloseLoadingClickListener(LightVideoHelper lightVideoHelper, Activity activity) {
        this.helper = lightVideoHelper;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.helper.onActivityCancel(this.activity);
        HashMap params = new HashMap();
        params.put("level", "" + PlayerConfig.getInstance().getLevel());
        // Elapsed milliseconds since the helper's mStartTime; for example, if it was set 4200 ms
        // ago, "4200" is sent.
        params.put("modify_time", "" + (System.currentTimeMillis() - this.helper.mStartTime));
        // The parameters are built every time, but the event is sent only when
        // MediaApplication.isOverSea() is false.
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_modify_video_dlg_loading_close", params);
        }
    }
}
