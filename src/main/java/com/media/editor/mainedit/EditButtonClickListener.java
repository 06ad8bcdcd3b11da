package com.media.editor.mainedit;

import android.view.View;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.ActionGuard;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

/** "Edit" on the creation page: opens the media picker that starts an edit. */
class EditButtonClickListener implements View.OnClickListener {

    final MainEditFragment fragment;

    EditButtonClickListener(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (ActionGuard.isFastClick() || !(fragment.getActivity() instanceof MainActivity)) {
            return;
        }
        ((MainActivity) fragment.getActivity()).openMediaPicker();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_creation_edit_click");
            HashMap<String, String> map = new HashMap<>();
            map.put("from", "1");
            StatisticsHelper.onEventWithMap(MediaApplication.getAppContext(), "qhme_do_video", map);
        }
    }
}
