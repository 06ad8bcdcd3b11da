package com.media.editor.material.callback;

/**
 * The result of a load: a status code and its message.
 */
public interface LoadCallback {

    void onResult(int status, String message);
}
