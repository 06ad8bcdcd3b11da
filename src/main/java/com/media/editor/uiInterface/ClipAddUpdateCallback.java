/*
 * Listens for engine events that follow a clip add. On onClipAdd at the index owner.findIndex
 * reports for clipData's id, it refreshes targetData, but only when a playlist was given. On
 * OnClipUpdate at owner.updateIndex, it updates clipData if its span is positive and clears the
 * editor's callback. It then runs onDone, then the listener with targetData and clipData.
 */
package com.media.editor.uiInterface;

import android.text.TextUtils;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.PlayList;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * 片段添加回调
 */
class ClipAddUpdateCallback implements UIUpdateCallback {

    final AssListener owner;
    final MediaData clipData;
    final PlayList playList;
    final AssListener.EditCompleteListener listener;
    final Runnable onDone;
    final MediaData targetData;

    ClipAddUpdateCallback(AssListener owner, MediaData clipData,
                          final PlayList playList, MediaData targetData, Runnable runnable, final AssListener.EditCompleteListener listener) {
        this.owner = owner;
        this.clipData = clipData;
        this.playList = playList;
        this.targetData = targetData;
        this.onDone = runnable;
        this.listener = listener;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        MainRunner.CallBackType tp = MainRunner.CallBackType.getByType(type);
        if (tp == MainRunner.CallBackType.onClipAdd) {
            // The index is looked up on every event, so it tracks clipData's current place in the
            // owner.
            if (!TextUtils.isEmpty(clipData.getId()) && owner.findIndex(clipData.getId()) == i) {
                if(playList!=null){
                    owner.context.updateTargetMedia(targetData, true);
                }
            }
        } else if (tp == MainRunner.CallBackType.OnClipUpdate) {
            if (tp == MainRunner.CallBackType.OnClipUpdate) {
                if (owner.updateIndex == i) {
                    // A clip with beginTime not below endTime is not pushed to the context, but
                    // completion still runs.
                    if (clipData.beginTime < clipData.endTime) {
                        owner.context.updateMedia(clipData, true);
                    }
                    // The callback is cleared before onDone and the listener run, so a callback
                    // they install is not overwritten here.
                    owner.editor.setUIUpdateCallback(null);
                    if (onDone != null) {
                        onDone.run();
                    }
                    if (listener != null) {
                        listener.onEditComplete(targetData, clipData);
                    }
                }
            }
        }
    }

}
