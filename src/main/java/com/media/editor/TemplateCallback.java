package com.media.editor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.http.HttpCallback;
import com.media.editor.video.template.TemplateData;
import com.media.editor.video.template.TemplateVpFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of BaseHttp.requestTemplate for a start intent with a template id (open type 4): the
 * template ({"errno":0,"data":{..}}) opens in the template preview; an error answer opens nothing.
 */
class TemplateCallback extends HttpCallback {
    final MainActivity activity;

    TemplateCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        TemplateData data = null;
        try {
            JSONObject json = JSON.parseObject(response);
            JSONObject body = json != null && json.getIntValue("errno") == 0 ? json.getJSONObject("data") : null;
            if (body != null) {
                data = body.toJavaObject(TemplateData.class);
            }
        } catch (Exception e) {
            CourseLogger.log("MainActivity", "template parse failed " + e);
        }
        if (data == null || activity.isFinishing()) {
            return;
        }
        List<TemplateData> list = new ArrayList<>();
        list.add(data);
        TemplateVpFragment fragment = new TemplateVpFragment();
        fragment.setData(activity, null, list, 0, true);
        FragmentNavigator2.show(fragment, 0, 0, 0, 0);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("MainActivity", "template request failed " + code + " " + message);
    }
}
