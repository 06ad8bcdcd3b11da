/*
 * Handler bound to the Looper of the thread that creates the controller. For any message, it
 * copies smsCode into the SMS-code input and then removes the SMS receiver.
 */
package com.solradex.wukongtv.module.login;

import android.os.Handler;
import android.os.Message;

class SmsLoginHandler extends Handler {
    final SmsLoginController owner;

    SmsLoginHandler(SmsLoginController owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        owner.smsCodeInput.setCode("" + owner.smsCode);
        owner.unregisterSmsReceiver(owner.activity);
    }
}
