package com.media.editor.homepage.helper;

import android.content.Context;

import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.material.callback.CreditProfileCallback;
import com.media.editor.util.JsonUtils2;

import java.util.Map;

/**
 * The signed-in user's credit profile (total points, sign-in state, what each task pays) from
 * credit/profile. The answer goes to the callback set with setCallback.
 */
public class RestTimeRequest {
    private static final String PATH = "credit/profile";
    private CreditProfileCallback callback;

    public void setCallback(CreditProfileCallback callback) {
        this.callback = callback;
    }

    public void request(Context context, Map<String, String> extra) {
        CreditHttp.get(context, PATH, extra, new CreditHttp.DataListener() {
            @Override
            public void onData(String dataJson) {
                CreditProfileBean bean = null;
                try {
                    bean = JsonUtils2.fromJson(dataJson, CreditProfileBean.class);
                } catch (Exception ignored) {
                }
                if (callback == null) return;
                if (bean != null) callback.onCreditProfileInfSuccess(bean);
                else callback.onCreditProfileInfFailure(-2, "bad credit profile");
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) callback.onCreditProfileInfFailure(code, message);
            }
        });
    }
}
