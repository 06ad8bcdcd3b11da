/*
 * Finish-button handler created by ShowFinishUiRunnable; it leaves the page. Outside the overseas
 * build, when composeFromType is set, it records the done event labelled video_beautify,
 * video_speed or an empty string for other types.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;

import java.util.HashMap;

class FinishClickListener implements View.OnClickListener {
    final ShowFinishUiRunnable owner;

    FinishClickListener(ShowFinishUiRunnable owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        // goBack runs first, so the statistic is recorded after navigation has started.
        owner.owner.goBack();

        if (!MediaApplication.isOverSea() && owner.owner.composeFromType != null) {
            String labelStr = "";
            if (owner.owner.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                labelStr = "video_beautify";
            } else if (owner.owner.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                labelStr = "video_speed";
            }
            HashMap<String,String> postProperty = new HashMap<>();
            postProperty.put("label",labelStr);
            StatisticsHelper.recordEvent(MediaApplication.getAppContext(),
                    "qedit_composed_done",postProperty);
        }
    }
}
