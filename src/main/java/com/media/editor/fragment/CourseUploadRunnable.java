/*
 * Opens the add-resource screen and then marks the course as uploaded in three places: the static
 * ad flag, the project JSON value and the editor context flag.
 */
package com.media.editor.fragment;

import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.uiInterface.editor_context;

/**
 * 上传课时runnable
 */
 class CourseUploadRunnable implements Runnable {

    final EditFragment fragment;

    CourseUploadRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showAddResource();
        AdSwitchHelper.courseUploaded = true;
        // Both the stored project value and the editor flag are set to false, which keeps the
        // saved project and the live editor in step.
        ProjectJsonHelper.putProjectValue("uploadCourse", Boolean.valueOf(false));
        editor_context.getInstance().setUploadCourse(false);
    }
}
