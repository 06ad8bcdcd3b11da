package com.media.editor.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.helper.LoadingHelper;
import com.media.editor.http.BaseHttp;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * Answer of BaseHttp.requestTrialVip ("try free" on the VIP dialog). When the server granted the
 * trial (errno 0), the VIP info is fetched again and the custom export (type 3) goes on from the
 * server's VIP state; otherwise the server's message is shown.
 */
class TrialVipCallback extends HttpCallback {
    final ExportQualitySelector selector;

    TrialVipCallback(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onResponse(String response) {
        int errno = -1;
        String message = null;
        try {
            JSONObject json = JSON.parseObject(response);
            if (json != null) {
                errno = json.containsKey("errno") ? json.getIntValue("errno") : -1;
                message = json.getString("errmsg");
            }
        } catch (Exception e) {
            CourseLogger.log("ExportQualitySelector", "trial answer parse failed " + e);
        }
        if (errno == 0) {
            BaseHttp.requestVipInfo(new VipInfoCallback(selector, 3));
            return;
        }
        LoadingHelper.getInstance().hideLoading();
        ToastUtils.showShortToast(message != null && !message.isEmpty() ? message
                : ResourceUtil.getString(R.string.trial_vip_failed));
    }

    @Override
    public void onFailure(int code, String message) {
        LoadingHelper.getInstance().hideLoading();
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
    }
}
