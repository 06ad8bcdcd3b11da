package com.media.editor.material.fragment;

import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;

/**
 * 画中画“弹入”动画：类型 3，带位移缩放，随后按新参数重置关键帧并重新播放
 */
class AnimaPopRunnable implements Runnable {
    final FragmentAnimaDialog dialog;

    AnimaPopRunnable(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.showSubtitle();
        dialog.sticker.clip_anmia_time_type = 3;
        dialog.applyAnimaFrame();
        dialog.sticker.clip_move_scale_have = true;
        dialog.sticker.clip_anmia_alpha_frame = dialog.animaFrame;
        dialog.sticker.clip_anmia_rotate_frame = 0;
        dialog.loadOutAnima(dialog.sticker);
        dialog.seekBar.setSeekBarEnable(true);
        editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) dialog.sticker, false);
        dialog.restartDelayed();
    }
}
