package com.valvifen.wallet.webview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Pays in a web page (e.g. WeChat wap pay): shows the pay URL; the result is read from the server
 * by the caller's onActivityResult.
 */
public class WebPayActivity extends Activity {
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_URL = "url";

    public static void start(Activity activity, String title, String url, int requestCode) {
        Intent intent = new Intent(activity, WebPayActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        WebView webView = new WebView(this);
        // the page hands over to WeChat by weixin://, as on the H5 pay page (no redirect URL here)
        webView.setWebViewClient(new WXH5PayWebActivity.PayWebClient(this, null));
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
