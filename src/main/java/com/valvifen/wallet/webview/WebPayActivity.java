package com.valvifen.wallet.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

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
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // the page hands over to the payment app by its own scheme (weixin:// …)
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    finish();
                }
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(true);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
    }
}
