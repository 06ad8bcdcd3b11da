package com.media.editor.redpacket;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.widget.WebViewFragment;

/**
 * The floating red-packet icon of the home page: shown while the server runs a red-packet
 * activity ({"data":{"show":true,"url":"…"}}); a tap opens the activity's H5 page.
 */
public class RedPacketFloatHelper {

    private static final String TAG = "RedPacketFloatHelper";

    public Activity activity;
    private ImageView iconView;
    private String url;

    public void bindView(ImageView view) {
        iconView = view;
        if (iconView == null) {
            return;
        }
        iconView.setVisibility(View.GONE);
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null && !TextUtils.isEmpty(url)) {
                    WebViewFragment.openWebPage(activity, url);
                }
            }
        });
    }

    /** Asks the server again whether the activity runs. */
    public void refresh() {
        if (iconView == null) {
            return;
        }
        BaseHttp.requestRedPacket(new HttpCallback() {
            @Override
            public void onResponse(String response) {
                boolean show = false;
                try {
                    JSONObject json = JSON.parseObject(response);
                    JSONObject data = json == null ? null : json.getJSONObject("data");
                    if (data != null) {
                        url = data.getString("url");
                        show = data.getBooleanValue("show") && !TextUtils.isEmpty(url);
                    }
                } catch (Exception e) {
                    CourseLogger.log(TAG, "parse failed " + e);
                }
                if (iconView != null && (activity == null || !activity.isFinishing())) {
                    iconView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                }
            }
        });
    }
}
