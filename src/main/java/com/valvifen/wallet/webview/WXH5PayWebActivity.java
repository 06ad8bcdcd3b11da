package com.valvifen.wallet.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WeChat H5 pay: loads the pay URL with the Referer WeChat expects (the redirect URL's origin);
 * when the page hands over to weixin:// it opens WeChat, and the redirect URL ends the page.
 */
public class WXH5PayWebActivity extends Activity {
    static final String EXTRA_URL = "url";
    static final String EXTRA_REDIRECT = "redirect_url";

    public static void launch(Activity activity, String payUrl, String redirectUrl, int requestCode) {
        Intent intent = new Intent(activity, WXH5PayWebActivity.class);
        intent.putExtra(EXTRA_URL, payUrl);
        intent.putExtra(EXTRA_REDIRECT, redirectUrl);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String redirectUrl = getIntent().getStringExtra(EXTRA_REDIRECT);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebClient(this, redirectUrl));
        setContentView(webView);
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(redirectUrl)) {
            Uri uri = Uri.parse(redirectUrl);
            headers.put("Referer", uri.getScheme() + "://" + uri.getHost());
        }
        webView.loadUrl(getIntent().getStringExtra(EXTRA_URL), headers);
    }

    static class PayWebClient extends WebViewClient {
        final Activity activity;
        final String redirectUrl;

        PayWebClient(Activity activity, String redirectUrl) {
            this.activity = activity;
            this.redirectUrl = redirectUrl;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.startsWith("weixin://")) {
                try {
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    activity.finish();
                }
                return true;
            }
            if (!TextUtils.isEmpty(redirectUrl) && url.startsWith(redirectUrl)) {
                activity.setResult(RESULT_OK);
                activity.finish();
                return true;
            }
            return false;
        }
    }
}
