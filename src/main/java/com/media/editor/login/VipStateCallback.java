package com.media.editor.login;

import android.util.Log;

import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.CloudConfig;

/**
 * checkVip: stores the signed-in user's VIP info as the server answers it (the VIP gates read it
 * from CloudConfig).
 */
class VipStateCallback extends HttpCallback {

    @Override
    public void onResponse(String json) {
        if (json == null || json.isEmpty()) {
            return;
        }
        try {
            VipInfoBean data = CloudConfig.parseVipInfo(json);
            if (data != null) {
                CloudConfig.saveVipInfo(data);
            }
        } catch (Exception e) {
            Log.d("LoginUtils", "vip info " + e);
        }
    }

    @Override
    public void onFailure(int code, String message) {
        Log.d("LoginUtils", "vip info " + code + " " + message);
    }
}
