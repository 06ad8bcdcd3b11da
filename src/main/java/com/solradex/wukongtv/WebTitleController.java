package com.solradex.wukongtv;

import android.view.View;

import com.solradex.wukongtv.module.title.TitleBarView;

/**
 * Title bar of the login web page; the back action closes the activity.
 */
class WebTitleController extends TitleBarView {
    final LoginWebViewActivity activity;

    WebTitleController(LoginWebViewActivity titleContainer, View view) {
        super(view);
        activity = titleContainer;
    }

    /**
     * Back only finishes the activity; it does not navigate back through the WebView history.
     */
    @Override
    public void onBackClick() {
        activity.finish();
    }


    /**
     * Left empty, so the menu button does nothing.
     */
    @Override
    public void onMenuClick() {
    }

}
