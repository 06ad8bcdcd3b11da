/*
 * When the edit text is tapped, requests a video frame at the selector's current position and
 * stores that time in CoverFragment.curTime for later seeking. Taps within 1500 ms of the previous
 * accepted one are ignored.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.Course.CourseLogger;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.view.CoverSelectView;

class PickFrameClickListener implements View.OnClickListener {

	final CoverFragment owner;

    PickFrameClickListener(CoverFragment fragment)
    {
        owner = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // lastSelectClickTime starts at 0, so the first tap always passes.
        if (System.currentTimeMillis() - owner.lastSelectClickTime < 1500)
            return;
        owner.lastSelectClickTime = System.currentTimeMillis();

        // The statistics event is reported only when isOverSea returns false.
        if (!MediaApplication.isOverSea()){
            StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_cover_select_pic");
        }
        owner.curTime = owner.coverView.getCurrentTime();
        // step back slightly from the current position, clamped at zero
        owner.curTime -= 41;
        // Example: at 30 ms the step back gives -11, which becomes 0; at 1000 ms the request is
        // for 959.
        if (owner.curTime <= 0)
            owner.curTime = 0;
        CourseLogger.log("dev02","Fragment_packaging_cover-setOnClickListener-get-mCurTime->" + owner.curTime + "-getTotalDuration->" + editor_context.getInstance().getTotalDuration());
        CoverSelectView.requestVideoFrame(-1, -1,owner,owner.coverView,owner.curTime);
    }

}
