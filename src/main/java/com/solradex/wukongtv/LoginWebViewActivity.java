/*
 * Shows a web page whose address arrives in the intent built by createIntent, under a title bar
 * whose back action is handled by WebTitleController.
 */
package com.solradex.wukongtv;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.login.R;
import com.solradex.wukongtv.module.title.TitleBarView;

public class LoginWebViewActivity extends Activity{

    private final static String EXTRA_URL = "url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_web_view);
        WebView wv = (WebView) findViewById(R.id.webview);
        // The key must match the one createIntent writes; an intent without it gives loadUrl a
        // null URL.
        wv.loadUrl(getIntent().getStringExtra(EXTRA_URL));
        TitleBarView titleBar = new WebTitleController(this, findViewById(R.id.title));
        // analyzeView runs before the setters below, which clear both title and back text to empty
        // strings.
        titleBar.analyzeView();
        titleBar.setTitle("");
        titleBar.setBackText("");
    }

    public static Intent createIntent(Context context, String url) {
        Intent intent = new Intent(context, LoginWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        return intent;
    }
}
