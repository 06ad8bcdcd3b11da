package com.solradex.wukongtv.module.login;

import android.view.View;

/**
 * The register button of the quick-register screen: runs the checks and the register request.
 */
class AnimEditorPanel implements View.OnClickListener {
    final SmsLoginController owner;

    AnimEditorPanel(SmsLoginController owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.login();
    }
}
