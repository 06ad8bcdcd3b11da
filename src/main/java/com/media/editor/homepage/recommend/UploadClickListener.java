/*
 * Starts the course upload flow when the upload button is tapped inside a MainActivity, sets the
 * shared upload flag, and logs a click when isOverSea is false. The category page then closes
 * itself 800 ms later by replaying a back tap. In any other host activity the tap does nothing.
 */
package com.media.editor.homepage.recommend;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.media.editor.MainActivity;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.bean.CommonData;

import common.ThreadUtils2;

class UploadClickListener implements View.OnClickListener {
    final PlayCourseCategoryFragment fragment;

    UploadClickListener(PlayCourseCategoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity act = fragment.getActivity();
        if(act != null && act instanceof MainActivity) {
            ((MainActivity)act).startCourseUpload();
            ThreadUtils2.runOnUiThreadDelayed(new BackClickRunnable(this), 800L);
            //上传课程的标记
            CommonData.isUploadCourse = true;
            if (MediaApplication.isOverSea()) {
            } else {
                StatisticsHelper.onEvent(fragment.getContext(), "qhme_tutorial_upload_click");

            }
        }
    }
}
