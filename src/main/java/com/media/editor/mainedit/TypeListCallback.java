package com.media.editor.mainedit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;

/**
 * Answer of BaseHttp.getTemplateTypes: the categories replace the placeholder pager. On failure
 * the placeholder page keeps its retry view.
 */
class TypeListCallback extends HttpCallback {

    final MainEditFragment fragment;

    TypeListCallback(MainEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        if (isAbandoned() || fragment.getActivity() == null) {
            return;
        }
        fragment.parseTemplateTypes(response);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("wjw02", "Fragment_MainEdit-loadConfigData-onFailure-code->" + code + "-msg->" + message);
    }
}
