package com.media.editor.material.listener;

import java.util.List;

/**
 * The result of loading the effect list: the parsed list (onList, on the UI thread), or a status
 * code and its message.
 */
public interface EffectListListener {

    void onResult(int status, String message);

    void onList(List list);
}
