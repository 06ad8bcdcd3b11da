/*
 * Loads a URL into the owning handler's web view; it is posted to the UI thread, where WebView
 * calls must run.
 */
package com.media.editor.fragment;

class UrlLoadRunnable implements Runnable {
    final UrlResponseHandler owner;
    final String url;

    UrlLoadRunnable(UrlResponseHandler urlResponseHandler, String url) {
        owner = urlResponseHandler;
        this.url = url;
    }

    @Override
    public void run() {
        owner.fragment.webView.loadUrl(url);
    }
}
