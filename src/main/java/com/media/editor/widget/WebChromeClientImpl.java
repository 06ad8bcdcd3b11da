package com.media.editor.widget;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of WebViewFragment: full-screen video views, the file chooser (image picker) and
 * the page title.
 */
class WebChromeClientImpl extends WebChromeClient {

    final WebViewFragment fragment;

    WebChromeClientImpl(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        fragment.showCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        fragment.hideCustomView();
    }

    /** The picked images come back through WebViewFragment.onActivityResult. */
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fragment.filePathCallback != null) {
            fragment.filePathCallback.onReceiveValue(null);
        }
        fragment.filePathCallback = filePathCallback;
        fragment.openImagePicker();
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (fragment.title == null || fragment.title.isEmpty()) {
            fragment.title = title;
        }
    }
}
