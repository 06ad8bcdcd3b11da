/*
 * Opens the recording screen, after the click throttle allows it, without any permission check or
 * insert index computation. It clears the title cover, shows RecordFragment2 with the flow log
 * file path and marks the course as uploaded through the static flag, the project JSON value and
 * the editor context.
 */
package com.media.editor.fragment;

import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.TitleMediaController;

/**
 * 上传课时runnable
 */
 class UploadCourseRunnable implements Runnable {

    final EditFragment fragment;

    UploadCourseRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //防止重复点击
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        TitleMediaController.getInstance().clearCover();
        RecordFragment2 recordFragment2 = new RecordFragment2();
        recordFragment2.setContext(fragment.getContext());
        recordFragment2
            .setRecordPath(FlowLogToFile.getInstance().getLogFileAbsolutePath());
        FragmentNavigator2.show(recordFragment2, 0, 0, 0, 0);
        // These three updates run right after the recording screen is shown, whatever the
        // recording later does.
        AdSwitchHelper.courseUploaded = true;
        ProjectJsonHelper.putProjectValue("uploadCourse", Boolean.valueOf(false));
        editor_context.getInstance().setUploadCourse(false);
    }
}
