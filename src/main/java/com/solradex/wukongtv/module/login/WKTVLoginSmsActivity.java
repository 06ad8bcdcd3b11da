package com.solradex.wukongtv.module.login;

import com.solradex.framework.activity.GPActivity;
import com.solradex.framework.controller.GPController;

/**
 * The phone quick-register screen; SmsLoginController does the work.
 */
public class WKTVLoginSmsActivity extends GPActivity {
    private SmsLoginController controller;

    @Override
    public GPController getController() {
        if (controller == null) {
            controller = new SmsLoginController(this);
        }
        return controller;
    }
}
