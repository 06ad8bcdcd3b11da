package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class ConfirmClickListener3 implements View.OnClickListener{
    final FrameAdjustDialogFragment owner;

    ConfirmClickListener3(FrameAdjustDialogFragment frameAdjustDialogFragment) {
        this.owner = frameAdjustDialogFragment;
    }

    /**
     * In video-beautify mode this only stores the value and clears the selection. Any other
     * non-null fromType does nothing. The global path, used when fromType is null, commits, notifies
     * the LUT listener and logs the event outside debug builds.
     */
    @Override
    public void onClick(View view) {
        if (owner.fromType != null) {
            if (owner.fromType == FragmentVideoBeautify.FromTypeEnum.VIDEO_BEAUTIFY) {//视频美颜
                owner.setItemValue(owner.currentValue);
                owner.clearSelection();
                owner.adapter.notifyDataSetChanged();
            }
        } else {
            owner.detachSlideController();
            owner.commitGlobal();
            owner.notifyListener();
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(owner.getContext(), "qhme_video_edit_quality_cancel");
            }
        }
    }
}
