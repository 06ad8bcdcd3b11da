/*
 * Confirms the chosen sticker animation and closes FragmentAnimaDialog, reading and writing its
 * package-level fields directly. For picture-in-picture stickers it resets key frames; for
 * subtitle stickers it sets the start and end animation durations. It then runs the optional
 * confirm callback, applies the frame again with the seek bar progress, clears the callback's
 * showing flag, dismisses the dialog, refreshes subtitle projects and reports a statistics event.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.Course.AnimaSet;
import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.data.PIPVideoSticker;
import com.media.editor.video.data.SubtitleSticker;

/**
 * 动画确认点击
 */
class AnimaConfirmClick implements View.OnClickListener {
    final FragmentAnimaDialog dialog;

    AnimaConfirmClick(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // 应用动画帧
        dialog.applyAnimaFrame();

        // The instanceof chain picks one branch per sticker type, so any other sticker type skips
        // straight to the confirm callback.
        if (dialog.sticker instanceof PIPVideoSticker) {
            editor_context.getInstance().resetStickerKeyFrames((PIPVideoSticker) dialog.sticker, true);
        } else if (dialog.sticker instanceof SubtitleSticker) {
            // 开始动画
            AnimaSet startSet = dialog.sticker.getStartSubtitleAnimaSet();
            if (startSet != null) {
                // The duration is clip_anmia_time scaled by 1000; for example 0.5 gives 500.0.
                // Both sets get the same value.
                float duration = dialog.sticker.clip_anmia_time * 1000.0F;
                startSet.setDuration(duration);
            }

            // 结束动画
            AnimaSet endSet = dialog.sticker.getEndSubtitleAnimaSet();
            if (endSet != null) {
                float duration = dialog.sticker.clip_anmia_time * 1000.0F;
                endSet.setDuration(duration);
            }
        }

        // 执行确认回调
        if (dialog.animaBackean.confirmRunnable != null) {
            dialog.animaBackean.confirmRunnable.run();
        }

        // 更新进度
        dialog.progressToStr(dialog.seekBar.getSeekBarProgress());
        dialog.applyAnimaFrame();
        dialog.cancel();

        // The dialog's callback flag is cleared before dismiss; with no callback, the dialog is
        // just dismissed.
        if (dialog.callback != null) {
            dialog.callback.animaDialogShowing = false;
        }
        dialog.dismiss();

        // 刷新项目（字幕类型）
        if (dialog.sticker instanceof SubtitleSticker) {
            editor_context.getInstance().refreshProject(true);
        }

        // 统计上报
        StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_subtitle_anima_add");
    }
}
