/*
 * Waits for an OnPlaylistUpdate event at this playlist's index, which owner.findIndex looks up by
 * the playlist's id on each event. It then clears the editor's callback, hides the loading
 * indicator and runs onUpdated if one was given.
 */
package com.media.editor.uiInterface;

import com.media.editor.helper.LoadingHelper;
import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * 播放列表更新回调
 */
class PlaylistUpdateCallback implements UIUpdateCallback {

    final AssListener owner;
    final PlayList playList;
    final Runnable onUpdated;

    PlaylistUpdateCallback(AssListener owner, PlayList playList, Runnable runnable) {
        this.owner = owner;
        this.playList = playList;
        onUpdated = runnable;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.OnPlaylistUpdate) {
            int self = owner.findIndex(playList.getId());
            // The -1 check keeps a playlist that is not found from matching an event reported at
            // index -1.
            if (self == i && self != -1) {
                owner.editor.setUIUpdateCallback(null);
                LoadingHelper.getInstance().hide();
                if (onUpdated != null) {
                    onUpdated.run();
                }
            }
        }
    }

}
