/*
 * Routes an HTTP course-list result back to the item fragment: a body goes to handleResponse with
 * the position given at creation, and a failure's code and message go to showError.
 */
package com.media.editor.homepage.recommend;

import com.media.editor.http.HttpCallback;

class CourseResponseHandler extends HttpCallback {
    final PlayCourseItemFragment fragment;
    final int position;
    CourseResponseHandler(PlayCourseItemFragment fragment,int position) {
        this.fragment = fragment;
        this.position = position;
    }
    @Override
    public void onResponse(String json) {
        fragment.handleResponse(json, position);
    }
    @Override
    public void onFailure(int state, String message) {
        fragment.showError(state, message);
    }
}
