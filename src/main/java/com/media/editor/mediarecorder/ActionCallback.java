/*
 * Callback with one no-argument method, invoked when an action completes.
 */
package com.media.editor.mediarecorder;

public interface ActionCallback {
    void onComplete();
}
