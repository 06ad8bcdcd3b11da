/*
 * Selects the newly added interlude subtitle sticker, scrolls the timeline to its start time,
 * records a redo point at its end time, re-enables undo/redo monitoring and refreshes the preview.
 * It may then show a one-time guide aimed at the subtitle view.
 */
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

    InterludeStickerRunnable(EditFragment fragment, SubtitleSticker sticker, long startTime,
        long endTime) {
        this.fragment = fragment;
        this.sticker = sticker;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    public void run() {
        // Any exception in these steps is printed and swallowed, so a failed step also skips every
        // step after it.
        try {
            fragment.subtitleView.setSelectedSticker(this.sticker.getIndex());
            fragment.timelineController.scrollToTime(this.startTime);
            // The end time is passed as the only entry in the time array given to redoFromTime.
            editor_context.getInstance()
                .redoFromTime("addInterludeSubtitle-post", new long[]{this.endTime});
            editor_context.getInstance().monitorUndoRedo(true, true);
            editor_context.getInstance().refreshPreview();
            // The guide step runs when CloudConfig.isInterludeHintShown() is false or Tools.isDebug()
            // is true; CloudConfig.setInterludeHintShown is called before it.
            if (!CloudConfig.isInterludeHintShown() || Tools.isDebug()) {
                CloudConfig.setInterludeHintShown(MediaApplication.getAppContext());
                int[] contentLocation = new int[2];
                fragment.contentLayout.getLocationOnScreen(contentLocation);
                int[] subtitleLocation = new int[2];
                fragment.subtitleView.getLocationOnScreen(subtitleLocation);
                //字幕控件相对内容布局的纵向偏移
                float height = (float) (subtitleLocation[1] - contentLocation[1]);
                // Adds half the view height, truncated by integer division: a top offset of 300
                // with height 121 gives a centerY of 360.
                float centerY = height + ((float) (fragment.subtitleView.getHeight() / 2));
                // The inner catch keeps a failed guide from reaching the outer handler; the
                // history and preview steps above have already run.
                try {
                    fragment.aiHelper.showSubtitleGuide(centerY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
