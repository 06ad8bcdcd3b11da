package com.media.editor.xunfei.record;

import com.media.editor.homepage.bean.CreditProfileBean;
import com.media.editor.material.callback.CreditProfileCallback;

import common.ThreadUtils2;

/**
 * Receives the user's credit profile for a transfer and continues on the main thread: with the
 * profile the cost is checked (ScoreConsumeTask), without it the check just ends.
 */
class TaskOwner implements CreditProfileCallback {
    final SubtitleHelperRef helper;

    TaskOwner(SubtitleHelperRef helper) {
        this.helper = helper;
    }

    @Override
    public void onCreditProfileInfSuccess(CreditProfileBean profile) {
        ThreadUtils2.runOnUiThread(new ScoreConsumeTask(this, profile));
    }

    @Override
    public void onCreditProfileInfFailure(int errCode, String errMsg) {
        helper.busy = false;
        ThreadUtils2.runOnUiThread(new NoopTask(this));
    }
}
