package com.media.editor.homepage.helper;

import android.content.Context;

import com.media.editor.homepage.bean.CreditIncreaseBean;
import com.media.editor.material.callback.CreditCallback;
import com.media.editor.util.JsonUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds (positive score) or spends (negative score) credit points for one task through
 * credit/increase; for example JuheDialog spends points to unlock a watermark-free export with
 * task type 14. The result goes to the callback set with setCallback.
 */
public class CreditIncreaseRequest {
    private static final String PATH = "credit/increase";
    private CreditCallback callback;

    public void setCallback(CreditCallback callback) {
        this.callback = callback;
    }

    /**
     * @param taskType   the task the points are for
     * @param videoId    the video concerned, or -1
     * @param channel    the incentive channel, 0 for none
     * @param reason     free text sent along, may be empty
     * @param verifyCode the anti-cheat code, 0 for none
     * @param score      points to add or spend
     */
    public void request(Context context, Map<String, String> extra, int taskType, int videoId, int channel,
                        String reason, int verifyCode, int score) {
        Map<String, String> params = new HashMap<>();
        if (extra != null) params.putAll(extra);
        params.put("type", String.valueOf(taskType));
        params.put("vid", String.valueOf(videoId));
        params.put("channel", String.valueOf(channel));
        params.put("reason", reason == null ? "" : reason);
        params.put("verify_code", String.valueOf(verifyCode));
        params.put("score", String.valueOf(score));
        CreditHttp.get(context, PATH, params, new CreditHttp.DataListener() {
            @Override
            public void onData(String dataJson) {
                CreditIncreaseBean bean = null;
                try {
                    bean = JsonUtils2.fromJson(dataJson, CreditIncreaseBean.class);
                } catch (Exception ignored) {
                }
                if (callback == null) return;
                if (bean != null) callback.onCreditIncreaseSuccess(bean);
                else callback.onCreditIncreaseFailure(-2, "bad credit answer");
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) callback.onCreditIncreaseFailure(code, message);
            }
        });
    }
}
