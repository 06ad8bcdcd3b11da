package com.media.editor.material.fragment;

import com.media.editor.widget.SeekBarLayoutView;

/**
 * 动画时长滑杆的显示文本：进度换算成秒（如 "0.8s"）
 */
class SeekProgressFormatter implements SeekBarLayoutView.SeekProgressTextFormatter {
    final FragmentAnimaDialog dialog;

    SeekProgressFormatter(FragmentAnimaDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public String toTargetFormatter(int progress) {
        return dialog.progressToStr(progress);
    }
}
