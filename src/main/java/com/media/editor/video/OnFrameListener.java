/*
 * Callbacks for per-id trim progress and completion, overall completion, and errors.
 */
package com.media.editor.video;

import com.qihoo.vue.QhException;

public interface OnFrameListener {
    void onTrimReady(int id , int scale, long curTime );
    void onTrimCompleted(int id );
    void onTrimTotalCompleted();
    void onTrimError(QhException exception);
}
