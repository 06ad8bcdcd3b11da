/*
 * Records the compose-success statistic outside the overseas build, adding begintype and
 * tutorial_id to the project statistics. These are "1" and the tutorial id when courseVideoIdValue
 * is non-empty, otherwise "0" and "0".
 */
package com.media.editor.publish;

import android.text.TextUtils;

import com.media.editor.MediaApplication;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class ComposeSuccessStatRunnable implements Runnable {
    final ComposeFragment owner;

    ComposeSuccessStatRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        //数据统计
        if (!MediaApplication.isOverSea()) {
            // The map built by ProjectJsonHelper is extended in place and then sent.
            HashMap<String, String> postProperty =
                    ProjectJsonHelper.buildComposeStatistics(owner.getContext());
            if (!TextUtils.isEmpty(owner.courseVideoIdValue)) {
                postProperty.put("begintype","1");
                postProperty.put("tutorial_id",owner.courseVideoIdValue);
            } else {
                postProperty.put("begintype","0");
                postProperty.put("tutorial_id","0");
            }
            StatisticsHelper.recordEvent(MediaApplication.getAppContext(),
                    "QEdit_compose_sucess", postProperty);
        }
    }
}
