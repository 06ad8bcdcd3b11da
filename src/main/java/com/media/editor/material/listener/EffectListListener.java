package com.media.editor.material.listener;

/**
 * The result of loading the effect list: a status code and its message.
 */
public interface EffectListListener {

    void onResult(int status, String message);
}
