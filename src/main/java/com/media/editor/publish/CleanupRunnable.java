/*
 * When userId is non-empty it stores an empty record for it through fileToList. Then it removes
 * every callback and message queued on mainHandler and sets the editor context's composing flag to
 * true.
 */
package com.media.editor.publish;

import android.text.TextUtils;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.VideoSettingController;

class CleanupRunnable implements Runnable {
    final ComposeFragment owner;

    CleanupRunnable(ComposeFragment owner) { this.owner = owner; }

    @Override
    public void run() {
        //清除合成记录
        if (!TextUtils.isEmpty(owner.userId)){
            VideoSettingController.getInstance().fileToList(owner.userId,"");
        }

        owner.mainHandler.removeCallbacksAndMessages(null);
        editor_context.getInstance().setComposing(true);
    }
}
