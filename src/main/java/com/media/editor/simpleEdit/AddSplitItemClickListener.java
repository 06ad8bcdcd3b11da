/*
 * Handles a tap on a split-screen slot: if the fragment's tryExchange consumes the tap, nothing
 * else happens. Otherwise the slot's index is reported as a statistic and the fragment is asked to
 * add media for this slot.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

import java.util.HashMap;

class AddSplitItemClickListener implements View.OnClickListener {
    final SplitSingleData item;

    AddSplitItemClickListener(SplitSingleData splitSingleData) {
        this.item = splitSingleData;
    }

    @Override
    public void onClick(View view) {
        if (!this.item.splitFragment.tryExchange(this.item)) {
            // A failing statistics call is caught and printed, so the add step below still runs.
            try {
                if (!MediaApplication.isOverSea()) {
                    HashMap params = new HashMap();
                    params.put("type", "" + this.item.index);
                    StatisticsHelper.onEvent(this.item.context, "qhme_splitscreen_add_type", params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Fragment_SplitScreen fragment_SplitScreen = this.item.splitFragment;
            SplitSingleData splitSingleData = this.item;
            // Passes the slot and its index, with null for the last two arguments.
            fragment_SplitScreen.dealAddAllRes(splitSingleData, splitSingleData.index, null, null);
        }
    }
}
