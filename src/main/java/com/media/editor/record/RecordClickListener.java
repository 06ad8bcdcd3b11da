/*
 * A click logs the selected-file count as a string under "value" and then a tray-to-edit event,
 * each only when not overseas. Between the two, RecordManager prepares for editing, and then
 * FragmentNavigator2 opens the editor with the view's recordListener.
 */
package com.media.editor.record;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class RecordClickListener implements View.OnClickListener {

    final RecordSelFilesView view;

    RecordClickListener(RecordSelFilesView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        if (!MediaApplication.isOverSea()){
            HashMap<String, String> map = new HashMap<>();
            map.put("value", "" + view.selectedFiles.size());
            StatisticsHelper.logEventWithParams(view.getContext(), "qhme_build_video_num", map);
        }
        RecordManager.getInstance().prepareForEdit();
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(view.getContext(), "qhme_record_tray_to_edit");
        }
        FragmentNavigator2.startEdit(view.recordListener);
    }
}
