package com.media.editor.widget;

import android.view.View;

import com.media.editor.login.LoginBar;

/**
 * Back and close close the activity. Title and menu clicks are ignored.
 */
class WebViewCloseListener implements LoginBar.LoginBarListener{
final WebViewActivity activity;

    WebViewCloseListener(WebViewActivity a) {
        activity = a;
    }
    
    @Override
    public void onTitleClick(View view) {

    }

    @Override
    public void onBackClick(View v) {
        activity.finish();
    }

    @Override
    public void onCloseClick(View v) {
        activity.finish();
    }

    @Override
    public void onMenuClick(View view) {

    }
}
