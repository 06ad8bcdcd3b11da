/*
 * Works like the type-1 handler except that showType is sent as 2. It dismisses the wait dialog
 * and, with a context and outside the overseas build, records the next-time statistic with
 * compose_time set to launchCount plus one.
 */
package com.media.editor.publish;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class NextTimeShowType2ClickListener implements View.OnClickListener {
    final ComposeFragment owner;

    NextTimeShowType2ClickListener(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void onClick(View v) {
        owner.waitDialog.dismiss();
        if (owner.getContext() != null && !MediaApplication.isOverSea()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("compose_time",(owner.launchCount + 1)+"");
            params.put("like_time", "0");
            params.put("showType", "2");
            StatisticsHelper.recordEvent(owner.getContext(),
                    "qhme_next_time_num", params);
        }
    }
}
