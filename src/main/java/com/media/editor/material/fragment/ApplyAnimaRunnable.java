/*
 * Applies an animation setting to the owning dialog's sticker: it shows the subtitle, writes the
 * sticker's animation fields, reloads its out-animation, re-enables the seek bar, resets the
 * sticker's key frames and asks the dialog for a delayed restart.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

class ApplyAnimaRunnable implements Runnable {
    final FragmentAnimaDialog owner;

    ApplyAnimaRunnable(FragmentAnimaDialog dialog) {
        owner = dialog;
    }

    @Override
    public void run() {
        owner.showSubtitle();
        owner.sticker.clip_anmia_time_type = 2;
        owner.subtitleView.refreshView(owner.sticker);
        owner.applyAnimaFrame();
        owner.sticker.clip_move_scale_have = true;
        // animaFrame is read only after applyAnimaFrame has run, so the alpha frame gets whatever
        // value that call leaves in it.
        owner.sticker.clip_anmia_alpha_frame = owner.animaFrame;
        owner.sticker.clip_anmia_rotate_frame = 0;
        owner.loadOutAnima(owner.sticker);
        owner.seekBar.setSeekBarEnable(true);
        // The cast needs the sticker to be a PIPVideoSticker; any other type throws
        // ClassCastException here.
        editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) owner.sticker, false);
        owner.restartDelayed();
    }
}
