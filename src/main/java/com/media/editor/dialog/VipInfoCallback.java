package com.media.editor.dialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.media.editor.Course.CourseLogger;
import com.media.editor.homepage.bean.VipInfoBean;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.CloudConfig;

/**
 * Answer of BaseHttp.requestVipInfo before an export: the VIP info ({"data":{"overdue":..,
 * "expire_time":..,"pay_type":..,"has_try":..}}) is stored, then the export goes on from the VIP
 * state. Without an answer the stored state decides.
 */
class VipInfoCallback extends HttpCallback {
    final ExportQualitySelector selector;
    final int qualityType;

    VipInfoCallback(ExportQualitySelector selector, int qualityType) {
        this.selector = selector;
        this.qualityType = qualityType;
    }

    @Override
    public void onResponse(String response) {
        try {
            JSONObject json = JSON.parseObject(response);
            JSONObject data = json == null ? null : json.getJSONObject("data");
            if (data != null) {
                CloudConfig.saveVipInfo(data.toJavaObject(VipInfoBean.class));
            }
        } catch (Exception e) {
            CourseLogger.log("ExportQualitySelector", "vip info parse failed " + e);
        }
        selector.exportWithVipState(qualityType);
    }

    @Override
    public void onFailure(int code, String message) {
        CourseLogger.log("ExportQualitySelector", "vip info failed " + code + " " + message);
        selector.exportWithVipState(qualityType);
    }
}
