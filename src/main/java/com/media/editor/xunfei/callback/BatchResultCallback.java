package com.media.editor.xunfei.callback;

import java.util.List;

/**
 * Told on the main thread with the subtitle beans a batch change produced (null when nothing
 * changed).
 */
public interface BatchResultCallback {
    void onResult(List results);
}
