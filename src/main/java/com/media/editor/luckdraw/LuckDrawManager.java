package com.media.editor.luckdraw;

import android.app.Activity;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;

/**
 * Asks the server at start-up whether the lucky draw runs ({"data":{"enabled":true}}), and keeps
 * the answer in LuckDrawConfig.
 */
public class LuckDrawManager {

    private static final String TAG = "LuckDrawManager";
    /** The request waits until the start-up work of the main screen is done. */
    private static final long START_DELAY_MS = 2000L;

    public void start(Handler handler, final Activity activity) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                BaseHttp.requestLuckDraw(new HttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = JSON.parseObject(response);
                            JSONObject data = json == null ? null : json.getJSONObject("data");
                            LuckDrawConfig.enabled = data != null && data.getBooleanValue("enabled");
                        } catch (Exception e) {
                            LuckDrawConfig.enabled = false;
                            CourseLogger.log(TAG, "parse failed " + e);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        CourseLogger.log(TAG, "request failed " + code + " " + message);
                    }
                });
            }
        }, START_DELAY_MS);
    }
}
