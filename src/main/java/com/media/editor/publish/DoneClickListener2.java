/*
 * Return-button handler set up by ComposeDoneUiRunnable2; it reaches the fragment through two
 * owner links. It leaves the page with goBack and, outside the overseas build, records the done
 * event labelled by composeFromType.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;

import java.util.HashMap;

class DoneClickListener2 implements View.OnClickListener {
    final ComposeDoneUiRunnable2 owner;

    DoneClickListener2(ComposeDoneUiRunnable2 owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.owner.owner.goBack();

        // A null composeFromType skips the event; types other than the two checked send an empty
        // label.
        if (!MediaApplication.isOverSea() && owner.owner.owner.composeFromType != null) {
            String labelStr = "";
            if (owner.owner.owner.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                labelStr = "video_beautify";
            } else if (owner.owner.owner.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                labelStr = "video_speed";
            }
            HashMap<String,String> postProperty = new HashMap<>();
            postProperty.put("label",labelStr);

            StatisticsHelper.recordEvent(MediaApplication.getAppContext(),
                    "qedit_composed_done",postProperty);
        }
    }
}
