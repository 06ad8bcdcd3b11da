/*
 * Callbacks for compose progress, completion with the output path, or a QhException.
 */
package com.media.editor.video;

import com.qihoo.vue.QhException;

public interface OnComposeListener {
    void onComposeProgress(int progress);

    void onComposeCompleted(String filePath);

    void onComposeError(QhException exception);
}
