package com.solradex.wukongtv.module.login;

import com.solradex.framework.activity.GPActivity;
import com.solradex.framework.controller.GPController;

/**
 * The phone login screen (extra "loginType" tells what asked for the login); LoginController does
 * the work.
 */
public class WKTVLoginActivity extends GPActivity {
    private LoginController controller;

    @Override
    public GPController getController() {
        if (controller == null) {
            controller = new LoginController(this);
        }
        return controller;
    }
}
