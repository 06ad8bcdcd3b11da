package com.media.editor.homepage.recommend;

import com.media.editor.homepage.bean.XFRestTimeBean;
import com.media.editor.material.callback.RestTimeCallback;

/**
 * Reply to the course task query: a positive count shows the share credit tip.
 */
class RestTimeListener implements RestTimeCallback {
    final FloatControl host;

    RestTimeListener(FloatControl host) {
        this.host = host;
    }

    @Override
    public void onSuccess(XFRestTimeBean restTime) {
        if (restTime == null || restTime.resttime <= 0) {
            return;
        }
        try {
            host.showShareCreditTip(restTime.resttime, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(int errorCode, String msg) {
    }
}
