/*
 * Receives the recommend-list reply for PlayCourseLoader and turns it into a PlayCourseBean. Both
 * the success and the failure paths first drop the result when the fragment is null, being
 * removed, or no longer attached to an activity. A usable body is parsed by the loader, handed to
 * the CourseCallback, and then written to file_play_course.txt under the play-course path. An
 * empty body, an unparsable body or an HTTP failure goes to onCourseError instead.
 */
package com.media.editor.material.helper;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.http.HttpCallback;
import com.media.editor.material.MaterialConfig;
import com.media.editor.material.bean.PlayCourseBean;
import com.media.editor.material.callback.CourseCallback;
import com.media.editor.util.FileUtil;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

class PlayCourseCallback extends HttpCallback {
    final PlayCourseLoader helper;
    final Fragment fragment;
    final CourseCallback callback;

    PlayCourseCallback(PlayCourseLoader loader, Fragment fragment, CourseCallback cb) {
        helper = loader;
        this.fragment = fragment;
        callback = cb;
    }

    @Override
    public void onResponse(String response) {
        // A null or removing fragment returns with no error callback at all, so the caller gets no
        // result in that case.
        if (fragment == null || fragment.isRemoving()) {
            return;
        }
        if (fragment.getActivity() == null) {
            Logger2.e(PlayCourseLoader.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }

        if (TextUtils.isEmpty(response)) {
            Logger2.log("PlayCourseHelper", "返回数据为空");
            helper.onCourseError(401, ResourceUtil.getString(R.string.request_data_empty));
            return;
        }


        // Parsing goes through the loader so that a null result covers both malformed JSON and a
        // fastjson exception.
        PlayCourseBean data = helper.parseCourse(response);
        if (data != null) {
            if (callback != null) {
                callback.onCourseLoaded(data);
            }
            // The raw response string is saved, not the bean, and only after the callback has run.
            FileUtil.writeToFile(response, helper.filePath, MaterialConfig.playCoursePath, "file_play_course.txt");
        } else {
            helper.onCourseError(401, ResourceUtil.getString(R.string.json_parse_error));
        }

    }

    @Override
    public void onFailure(int code, String message) {
        if (fragment == null || fragment.isRemoving()) {
            return;
        }

        if (fragment.getActivity() == null) {
            Logger2.e(PlayCourseLoader.class.getName(), " obtainSubtitles onResponse getActivity() is null");
            return;
        }


        helper.onCourseError(code, message);
    }
}
