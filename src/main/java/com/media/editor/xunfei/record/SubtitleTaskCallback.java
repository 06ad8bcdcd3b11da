/*
 * Callback interface with two no-argument hooks, onStart and onFinish.
 */
package com.media.editor.xunfei.record;

public interface SubtitleTaskCallback {
    void onStart();

    void onFinish();
}
