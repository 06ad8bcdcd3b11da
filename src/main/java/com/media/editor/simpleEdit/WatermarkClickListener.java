/*
 * Click handler for the next step: when MediaApplication.isOverSea() is false and a stored
 * activity time lies within the last 15 days, it logs a statistics event tagged with the
 * multiJoint type. After that check, it always calls the fragment's dealNext.
 */
package com.media.editor.simpleEdit;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.util.PreferenceUtil;

import java.util.HashMap;

class WatermarkClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    WatermarkClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if(!MediaApplication.isOverSea()){
            long submitTimeTemp = (long) PreferenceUtil.get(fragment.getContext(), "KEY_ACTIVITY_WATERMARK", 0L);
            // Whole days since the stored millisecond time, from integer division; for example,
            // 3.5 elapsed days gives 3.
            int day = (int)((System.currentTimeMillis() - submitTimeTemp)/1000/60/60/24);
            // A stored value of 0 means no time was saved; days 0 through 15 pass, while a stored
            // time in the future gives a negative day count and is skipped.
            if(submitTimeTemp != 0&& 15-day>=0&& day>=0){
                if(fragment.getContext() != null){
                    HashMap<String, String> paramMap = new HashMap<>();
                    paramMap.put("type", "multiJoint");
                    StatisticsHelper.logEvent(fragment.getContext(), "qhme_activity_dis_water_next_click", paramMap);
                }
            }
        }
        // dealNext runs whether or not the event was logged.
        fragment.dealNext();
    }
}
