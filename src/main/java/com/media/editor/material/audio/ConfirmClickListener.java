/*
 * Confirms the background pick. If the color changed, it turns off the editor's preview refresh;
 * it then nudges the player, drops pending work, runs the success callback and logs a statistics
 * event with the chosen color.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;

import java.util.HashMap;

class ConfirmClickListener implements View.OnClickListener {
    private final BgColorFragment host;

    ConfirmClickListener(BgColorFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {


        if (host.selectedColor != null && (host.selectedColor == null || !host.currentColor.equals(host.selectedColor))) {
            editor_context.getInstance().setPreviewRefresh(false);
        }
        host.refreshPlayerPosition();
        host.cancelPending();
        if (host.onSuccess != null) {
            host.onSuccess.run();
        }

                if(!MediaApplication.isOverSea()) {
                    HashMap<String, String> params = new HashMap<>();
                    // selectedColor is null when nothing was tapped, so the event then carries a
                    // null color.
                    params.put("color", host.selectedColor);
                    StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_video_edit_background_sure", params);
                }

    }
}
