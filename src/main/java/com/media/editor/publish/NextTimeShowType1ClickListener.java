/*
 * Next-time button handler for the first dialog type: it dismisses the wait dialog and records the
 * next-time statistic with showType 1.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class NextTimeShowType1ClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    NextTimeShowType1ClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.waitDialog.dismiss();
        // Skipped without a context, and skipped whenever MediaApplication.isOverSea() is true, like every
        // statistic here.
        if (owner.getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            // compose_time is launchCount plus one, for example 4 for a launchCount of 3;
            // like_time is always sent as 0.
            params.put("compose_time",(owner.launchCount + 1)+"");
            params.put("like_time", "0");
            params.put("showType", "1");
            StatisticsHelper.recordEvent(owner.getContext(),
                    "qhme_next_time_num", params);
        }
    }
}
