/*
 * Handles the save-and-share click by clearing the toast and checking share login, then reporting
 * two statistics events with matching parameters. Only the statistics are sent here; no save or
 * share call appears in this listener.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class SaveStatsClickListener implements View.OnClickListener {
    final ComposeFragment fragment;

    SaveStatsClickListener(ComposeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.toastLayout != null) {
            fragment.toastLayout.setVisibility(View.GONE);
        }

        // When checkShareLogin returns false, no event is reported.
        if (!fragment.checkShareLogin()) {
            return;
        }

        if (!MediaApplication.isOverSea()) {
            HashMap<String, String> map = new HashMap<>();
            map.put("type", fragment.fromTypeIndex + "");
            // templateId is added only for fromTypeIndex 5; a fromTypeIndex of 3, for example,
            // gives just {type: "3"}.
            if (fragment.fromTypeIndex == 5) {
                map.put("templateId", fragment.templateIdArg);
            }
            StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qedit_composed_save_and_share", map);

            if (!MediaApplication.isOverSea()) {
                // The Douyin click event copies type and any templateId from the first map, so
                // both events carry the same parameters.
                HashMap<String, String> mapDouYin = new HashMap<>();
                mapDouYin.put("type", map.get("type"));
                if (map.containsKey("templateId")) {
                    mapDouYin.put("templateId", map.get("templateId"));
                }
                StatisticsHelper.onEventWithParams(MediaApplication.getAppContext(), "qhme_douyin_click", mapDouYin);
            }
        }
    }
}
