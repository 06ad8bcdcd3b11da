/*
 * Click handler for the return layout after composing: it leaves the page first, then, when
 * isOverSea is false and a compose source type is known, logs a done event labelled by that type.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.fragment.FragmentVideoBeautify;

import java.util.HashMap;

/**
 * 目的：完成按钮点击监听器
 */
class DoneClickListener implements View.OnClickListener {
    private final ComposeDoneUiRunnable owner;

    DoneClickListener(ComposeDoneUiRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.owner.fragment.goBack();
        if (!MediaApplication.isOverSea()) {
            if (owner.owner.fragment.composeFromType != null) {
                // Only VIDEO_BEAUTIFY and VIDEO_SPEED map to labels; any other source type is
                // logged with an empty label.
                String value = "";
                if (owner.owner.fragment.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {
                    value = "video_beautify";
                } else if (owner.owner.fragment.composeFromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_SPEED) {
                    value = "video_speed";
                }
                HashMap<String, String> eventmap = new HashMap<>();
                eventmap.put("label", value);
                StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qedit_composed_done", eventmap);
            }
        }
    }
}
