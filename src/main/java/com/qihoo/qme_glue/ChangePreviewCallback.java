/*
 * Notified when preview loading begins and again once it has finished.
 */
package com.qihoo.qme_glue;

public interface ChangePreviewCallback {

    void onPreviewLoading();
    void onPreviewLoaded();
}
