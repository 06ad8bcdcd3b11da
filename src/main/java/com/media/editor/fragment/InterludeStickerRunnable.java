package com.media.editor.fragment;

import com.media.editor.Course.Tools;
import com.media.editor.MediaApplication;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.util.CloudConfig;
import com.media.editor.video.data.SubtitleSticker;

/**
 * 字幕
 */
 class InterludeStickerRunnable implements Runnable {

    final SubtitleSticker sticker;
    final long startTime;
    final long endTime;
    final EditFragment fragment;

    InterludeStickerRunnable(EditFragment fragment, SubtitleSticker data2, long startTime,
        long endTime) {
        this.fragment = fragment;
        this.sticker = data2;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        // Any failure is only logged, and the remaining steps are skipped.
        try {
            fragment.subtitleView.setSelectedSticker(this.sticker.getIndex());
            fragment.timelineController.scrollToTime(this.startTime);
            editor_context.getInstance()
                .redoFromTime("addInterludeSubtitle-post", new long[]{this.endTime});
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refreshPreview();
            // The guide step runs when CloudConfig.E() is false or Tools.c() is true;
            // CloudConfig.n is called before it.
            if (!CloudConfig.E() || Tools.c()) {
                CloudConfig.n(MediaApplication.getAppContext());
                int[] iArr = new int[2];
                fragment.contentLayout.getLocationOnScreen(iArr);
                int[] iArr2 = new int[2];
                fragment.subtitleView.getLocationOnScreen(iArr2);
                //字幕控件相对内容布局的纵向偏移
                float height = (float) (iArr2[1] - iArr[1]);
                // The vertical center of subtitleView relative to contentLayout; e.g. tops 300 and
                // 100 with height 80 give 200 + 40 = 240.
                float height2 = height + ((float) (fragment.subtitleView.getHeight() / 2));
                try {
                    fragment.aiHelper.a(height2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e6) {
            e6.printStackTrace();
        }
    }
}
