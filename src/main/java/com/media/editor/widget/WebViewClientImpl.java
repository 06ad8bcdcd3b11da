package com.media.editor.widget;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.logger.Logger2;

/**
 * Web client of WebViewFragment: http(s) pages load inside the view, other schemes (app links,
 * market, tel …) are handed to the system; the current url is kept for the back handling.
 */
class WebViewClientImpl extends WebViewClient {

    private static final String TAG = "WebViewClientImpl";

    final WebViewFragment fragment;

    WebViewClientImpl(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("file://")) {
            fragment.currentUrl = url;
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            view.getContext().startActivity(intent);
        } catch (Exception e) {
            Logger2.w(TAG, "no app for " + url + ": " + e);
        }
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        fragment.currentUrl = url;
    }
}
