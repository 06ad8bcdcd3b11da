/*
 * Callbacks for making progress, completion with the output path, or a QhException.
 */
package com.media.editor.video;

import com.qihoo.vue.QhException;

public interface OnVideoMakerListener {
    void onMakeProgress(int progress);

    void onMakeCompleted(String filePath);

    void onMakeError(QhException exception);
}
