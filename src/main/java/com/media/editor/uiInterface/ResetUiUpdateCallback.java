package com.media.editor.uiInterface;

import com.media.editor.helper.LoadingHelper;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * Registered by resetEngine(save = true): the first playlist update after the rebuild ends the
 * reset — the 3 s timeout is dropped, the loading view closed, and the caller's own callback (if
 * any) takes over the engine events, starting with this one.
 */
class ResetUiUpdateCallback implements UIUpdateCallback {
    final editor_context owner;
    final UIUpdateCallback callback;
    final boolean save;
    final boolean fillMltData;

    ResetUiUpdateCallback(editor_context owner, UIUpdateCallback callback, boolean save, boolean fillMltData) {
        this.owner = owner;
        this.callback = callback;
        this.save = save;
        this.fillMltData = fillMltData;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        if (MainRunner.CallBackType.getByType(type) != MainRunner.CallBackType.OnPlaylistUpdate) {
            return;
        }
        owner.setUiUpdateCallback(callback);
        if (owner.handler2 != null) {
            owner.handler2.removeCallbacksAndMessages(null);
        }
        LoadingHelper.getInstance().hideLoading();
        if (callback != null) {
            callback.onMltUpdateCallBack(type, i, x);
        }
    }
}
