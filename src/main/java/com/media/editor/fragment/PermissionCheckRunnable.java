/*
 * Opens the recording screen only after both camera and microphone permissions are granted. It
 * requests just the missing permissions with a matching hint, and in that case does nothing more
 * during this run, so the user must trigger it again after granting. When both are granted it
 * computes the insert index, passes it to the editor context, clears the title cover, shows
 * RecordFragment2 with the flow log file path and marks the course as uploaded.
 */
package com.media.editor.fragment;

import android.Manifest;

import com.media.editor.Course.Tools;
import com.media.editor.R;
import com.media.editor.helper.AdSwitchHelper;
import com.media.editor.helper.ClickThrottle;
import com.media.editor.helper.ProjectJsonHelper;
import com.media.editor.uiInterface.FlowLogToFile;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.TitleMediaController;

/**
 * 权限检查runnable
 */
 class PermissionCheckRunnable implements Runnable {

    final EditFragment fragment;

    PermissionCheckRunnable(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        //防止重复点击
        if (!ClickThrottle.getInstance().canClick()) {
            return;
        }
        //1.检查权限
        boolean cameraGranted = Tools.hasPermission(fragment.context, Manifest.permission.CAMERA);
        boolean audioGranted = Tools.hasPermission(fragment.context, Manifest.permission.RECORD_AUDIO);
        // Each branch requests only the missing permissions: camera alone, microphone alone or
        // both together.
        if (!cameraGranted && audioGranted) {
            Tools.requestPermissions(fragment.context, ResourceUtil.getString(R.string.permission_camera_hint),
                new String[]{
                    Manifest.permission.CAMERA
                });
        } else if (cameraGranted && !audioGranted) {
            Tools.requestPermissions(fragment.context, ResourceUtil.getString(R.string.permission_record),
                new String[]{
                    Manifest.permission.RECORD_AUDIO
                });
        } else if (!cameraGranted && !audioGranted) {
            Tools.requestPermissions(fragment.context, ResourceUtil.getString(R.string.permission_camera_record),
                new String[]{
                    Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO
                });
        } else {
            // The insert index is computed before it is copied into the editor context, so the
            // recording is inserted at the current position.
            fragment.computeInsertIndex();
            editor_context.getInstance().setInsertIndex(fragment.insertIndex);
            TitleMediaController.getInstance().clearCover();
            RecordFragment2 recordFragment2 = new RecordFragment2();
            recordFragment2.setContext(fragment.getContext());
            recordFragment2
                .setRecordPath(FlowLogToFile.getInstance().getLogFileAbsolutePath());
            FragmentNavigator2.show(recordFragment2, 0, 0, 0, 0);
            // The same three uploaded-course updates as in CourseUploadRunnable, applied after the
            // recording screen is shown.
            AdSwitchHelper.courseUploaded = true;
            ProjectJsonHelper.putProjectValue("uploadCourse", Boolean.valueOf(false));
            editor_context.getInstance().setUploadCourse(false);
        }
    }
}
