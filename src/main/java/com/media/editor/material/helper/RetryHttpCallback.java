/*
 * Handles the answer to one template request made by TemplateRetryHelper. A body that parses
 * clears the retry count stored under retryKey, so a later failure starts counting again. Any
 * failure reported by the HTTP layer asks the helper for another attempt with no delay.
 */
package com.media.editor.material.helper;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;

import common.logger.Logger2;

class RetryHttpCallback extends HttpCallback {
    final TemplateRetryHelper owner;
    final long retryKey;
    final Context context;
    final String templateId;

    RetryHttpCallback(final TemplateRetryHelper owner, final long retryKey, final Context context, final String templateId) {
        super();
        this.owner = owner;
        this.retryKey = retryKey;
        this.context = context;
        this.templateId = templateId;
    }

    @Override
    public void onResponse(String json) {
        // An empty body, or one that fails to parse, is only logged: it neither clears the count
        // nor schedules a retry.
        if (TextUtils.isEmpty(json)) {
            Logger2.info("TemplateVpFragmentItemHelper", "返回数据为空");
            return;
        }

        TemplateResponse response;
        try {
            response = JSON.parseObject(json, TemplateResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.error("TemplateVpFragmentItemHelper", "数据返回异常，解析失败");
            return;
        }
        if (response != null) {
            if (owner.retryCounts != null && owner.retryCounts.containsKey(retryKey + "")) {
                owner.retryCounts.remove(retryKey + "");
            }
        }
    }

    @Override
    public void onFailure(int code, String err) {
        owner.retryRequest(1, "返回异常", 0, context, templateId, retryKey);
    }
}
