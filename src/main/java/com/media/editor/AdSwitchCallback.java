package com.media.editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.homepage.bean.AdSwitchesBean;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.CloudConfig;

/**
 * Answer of BaseHttp.requestAdSwitch at start-up: the ad slot switches are stored in CloudConfig,
 * where every ad place reads them. The switches may come bare or under "data".
 */
class AdSwitchCallback extends HttpCallback {
    final MainActivity activity;

    AdSwitchCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            if (json == null) {
                return;
            }
            JSONObject data = json.getJSONObject("data");
            AdSwitchesBean bean = (data != null ? data : json).toJavaObject(AdSwitchesBean.class);
            CloudConfig.saveAdSwitches(bean);
        } catch (Exception e) {
            CourseLogger.log("MainActivity", "ad switch parse failed " + e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "ad switch request failed " + code + " " + message);
    }
}
