package com.media.editor.mainedit;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of BaseHttp.getVideoInfo for openVideoById: the video ("info") opens in the vertical course
 * player; a video opened from the clipboard code (fromGuide) ends on the draft tab.
 */
class VideoInfoCallback extends HttpCallback {

    final MainEditFragment fragment;
    final boolean fromGuide;

    VideoInfoCallback(MainEditFragment fragment, boolean fromGuide) {
        this.fragment = fragment;
        this.fromGuide = fromGuide;
    }

    @Override
    public void onResponse(String response) {
        LoadingHelper.getInstance().hide();
        if (isAbandoned() || fragment.getActivity() == null) {
            return;
        }
        VideoListRecommend video = null;
        try {
            JSONObject json = new JSONObject(response);
            video = JsonUtils2.fromJson(json.getJSONObject("info").toString(), VideoListRecommend.class);
            video.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        CourseLogger.log("wjw02", "Fragment_MainEdit-openVideoById-onResponse-video->" + (video != null));
        if (video == null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.video_data_error));
            return;
        }
        List<VideoListRecommend> list = new ArrayList<>();
        list.add(video);
        fragment.openCourseTrack(list, fromGuide);
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingHelper.getInstance().hide();
        CourseLogger.log("wjw02", "Fragment_MainEdit-openVideoById-onFailure-code->" + code + "-msg->" + message);
        if (!isAbandoned() && fragment.getActivity() != null) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
        }
    }
}
