/*
 * Waits for the onClipRemove event whose index equals owner.targetIndex, then clears the editor's
 * callback and passes onRemoved to owner.finishRemove. Events at other indices are ignored.
 */
package com.media.editor.uiInterface;

import com.qihoo.qme_glue.MainRunner;
import com.qihoo.qme_glue.UIUpdateCallback;

/**
 * 片段删除回调
 */
class ClipRemoveCallback implements UIUpdateCallback {

    final AssListener owner;
    final Runnable onRemoved;

    ClipRemoveCallback(AssListener owner, Runnable runnable) {
        this.owner = owner;
        onRemoved = runnable;
    }

    @Override
    public void onMltUpdateCallBack(int type, int i, int x) {
        if (MainRunner.CallBackType.getByType(type) == MainRunner.CallBackType.onClipRemove) {
            if (owner.targetIndex == i) {
                owner.editor.setUIUpdateCallback(null);
                owner.finishRemove(onRemoved);
            }
        }
    }

}
