/*
 * HTTP callback for the video info request. It parses the response's info and share objects into a
 * VideoListRecommend, stores it on the fragment, and posts VideoInfoUiUpdater to the UI thread.
 * The showOnLoad flag is kept for that updater, which uses it to decide whether to set up the
 * player.
 */
package com.media.editor.detailpage;

import com.media.editor.homepage.Myshare;
import com.media.editor.homepage.VideoListRecommend;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.AppUtil;
import com.media.editor.util.JsonUtils2;

import org.json.JSONObject;

class VideoInfoResponseHandler extends HttpCallback {
    final DetailFragment fragment;
    final boolean showOnLoad;

    VideoInfoResponseHandler(DetailFragment fragment, boolean showOnLoad) {
        this.fragment = fragment;
        this.showOnLoad = showOnLoad;
    }

    /**
     * Failures are ignored, and the fragment keeps whatever it showed before.
     */
    public void onFailure(int statusCode, String response){

    }
    public void onResponse(String jsonStr) {
        // A fragment that is no longer added to its activity gets no update, so getActivity is not
        // used after detach.
        if (!fragment.isAdded()) {
            return;
        }
        VideoListRecommend videoListRecommend = null;


        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // getJSONObject throws when a key is missing or is not an object; the catch below
            // absorbs it.
            JSONObject infoJson = jsonObject.getJSONObject("info");
            JSONObject shareJson = jsonObject.getJSONObject("share");

            videoListRecommend = JsonUtils2.fromJson(infoJson.toString(), VideoListRecommend.class);
            videoListRecommend.share = JsonUtils2.fromJson(shareJson.toString(), Myshare.class);
            // The comment count is reformatted through AppUtil before init runs.
            videoListRecommend.comment = AppUtil.formatComment(videoListRecommend.comment);
            videoListRecommend.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (videoListRecommend != null) {
            fragment.recommend = videoListRecommend;
            // The object is stored before the updater is posted, because the updater reads it from
            // fragment.recommend.
            fragment.getActivity().runOnUiThread(new VideoInfoUiUpdater(this));
        }
    }
}
