/*
 * SMS-code input whose send-code button passes this view to submitRegister, so the controller can
 * stop this input's countdown when validation fails. The timeout is supplied by the creator;
 * onCreate passes 120.
 */
package com.solradex.wukongtv.module.login;

import android.view.View;

import com.solradex.framework.activity.GPActivity;
import com.solradex.wukongtv.module.input.SmsCodeInputView;

class PhoneCheckCodeInput extends SmsCodeInputView {
    final SmsLoginController owner;

     PhoneCheckCodeInput(SmsLoginController owner,GPActivity activity, View self, int timeout) {
         super(activity, self, timeout);
         this.owner=owner;
     }

    @Override
    public void onSendCodeClick() {
        owner.submitRegister(this);
    }
}
