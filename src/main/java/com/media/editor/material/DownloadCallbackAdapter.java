/*
 * Relays download progress and failure reports from HttpClient2 to a
 * MaterialBaseHelper.DownloadCallback, passing each value through unchanged; the owning helper is
 * stored but not read here.
 */
package com.media.editor.material;

import com.media.editor.http.HttpClient2;

class DownloadCallbackAdapter implements HttpClient2.HttpListener {
    final MaterialBaseHelper owner;
    final MaterialBaseHelper.DownloadCallback callback;

    DownloadCallbackAdapter(MaterialBaseHelper owner, MaterialBaseHelper.DownloadCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onProgress(long current, long total, boolean isCache) {
        this.callback.onProgress(current, total, isCache);
    }

    @Override
    public void onFailure(String error) {
        this.callback.onError(error);
    }
}
