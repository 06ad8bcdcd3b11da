/*
 * GPHandler bound to a LoginController whose dealMessage is empty, so any message sent to it has
 * no effect.
 */
package com.solradex.wukongtv.module.login;

import android.os.Message;

import com.solradex.framework.handler.GPHandler;

public class LoginHandler extends GPHandler {
    private LoginController owner;
    public LoginHandler(LoginController owner) {
        super(owner);
        this.owner=owner;
    }

    @Override
    public void dealMessage(Message msg) {

    }
}
