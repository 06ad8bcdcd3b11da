/*
 * Requests a template by id and retries it, counting attempts per retry key in retryCounts.
 * Without network it shows a toast and retries after 3 seconds. Server failures retry at once
 * through RetryHttpCallback, and a parsed answer clears the count.
 */
package com.media.editor.material.helper;

import android.content.Context;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.http.BaseHttp;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

import common.ThreadUtils2;

import java.util.HashMap;

public class TemplateRetryHelper {
    private final String logTag = "TemplateVpFragmentItemHelper";
    HashMap<String, Integer> retryCounts = new HashMap<>();

    public void requestTemplate(final Context context, final String templateId, final long uniqueRetryKey) {
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.maybe_net_disconnect));
            retryRequest(0, "无网", 3000, context, templateId, uniqueRetryKey);
            return;
        }

        BaseHttp.requestTemplate(templateId, new RetryHttpCallback(this, uniqueRetryKey, context, templateId));
    }

    final void retryRequest(int errCode, final String error, long delay, final Context context, final String templateId, final long uniqueRetryKey) {//需要重试的异常:网络异常(3000ms之后重试) 服务端返回异常(0ms重试)
        if (retryCounts != null) {
            if (retryCounts.containsKey(uniqueRetryKey + "")) {
                int count = retryCounts.get(uniqueRetryKey + "");
                // This caps retries at two per key. The first failure stores 1 and the second
                // raises it to 2. The third finds 2, clears the key and gives up, so a later call
                // starts fresh.
                if (count >= 2) {
                    retryCounts.remove(uniqueRetryKey + "");
                    return;
                }
                retryCounts.put(uniqueRetryKey + "", count + 1);
            } else {
                retryCounts.put(uniqueRetryKey + "", 1);
            }
        }

        ThreadUtils2.postDelayed(new RetryRunnable(this, context, templateId, uniqueRetryKey), delay);
    }
}
