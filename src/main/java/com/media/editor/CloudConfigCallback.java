package com.media.editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.CloudConfig;

/**
 * Answer of BaseHttp.requestCloudConfig at start-up: the feature switches are stored in
 * CloudConfig, where the features read them (the voice-to-subtitle service: iflytek_used shows its
 * clip tool, show_voice_to_words lets it start). A switch missing from the answer keeps its value.
 */
class CloudConfigCallback extends HttpCallback {

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            JSONObject data = json == null ? null : json.getJSONObject("data");
            if (data == null) {
                return;
            }
            if (data.containsKey(CloudConfig.IFLYTEK_USED_KEY)) {
                CloudConfig.setIflytekUsed(MediaApplication.getAppContext(), data.getIntValue(CloudConfig.IFLYTEK_USED_KEY) == 1);
            }
            if (data.containsKey(CloudConfig.SHOW_VOICE_TO_WORDS_KEY)) {
                CloudConfig.setShowVoiceToWords(MediaApplication.getAppContext(), data.getIntValue(CloudConfig.SHOW_VOICE_TO_WORDS_KEY));
            }
        } catch (Exception e) {
            CourseLogger.log("MainActivity", "cloud config parse failed " + e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "cloud config request failed " + code + " " + message);
    }
}
