/*
 * Main-thread task run after a successful reverse. It mirrors the clip's trimmed range inside the
 * reversed file and points the clip at the output path, keeping the old path as originalPath. It
 * then pushes the update to editor_context, dismisses the dialog and reports success.
 */
package com.media.editor.material.fragment;

import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class ReversePlayFinishTask implements Runnable {
    final ReversePlayCallback callback;

    ReversePlayFinishTask(ReversePlayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        long beginTime;
        long endTime;
        MediaData mediaData = editor_context.getInstance().getClip2(callback.fragment.checkId);
        if (mediaData != null) {
            // Clip times are first scaled by the dialog's speed into source-file time. For
            // example, begin 2000 and end 5000 at speed 2 become 4000 and 10000.
            if (callback.fragment.speed != 1) {
                beginTime = (long) (mediaData.beginTime * callback.fragment.speed);
                endTime = (long) (mediaData.endTime * callback.fragment.speed);
            } else {
                beginTime = mediaData.beginTime;
                endTime = mediaData.endTime;
            }


            // Reversing mirrors the range around the full duration. With duration 10000, begin
            // 2000 and end 5000 at speed 1, the new range is 5000 to 8000.
            long newBeginTime = callback.fragment.duration - endTime;
            long newEndTime = callback.fragment.duration - beginTime;
            // The mirrored range is divided back by the clip's dbSpeed. With dbSpeed 2, 0 to 6000
            // becomes 0 to 3000.
            newBeginTime = (long) (newBeginTime / mediaData.dbSpeed);
            newEndTime = (long) (newEndTime / mediaData.dbSpeed);


            String oldPath = mediaData.path;
            mediaData.path = callback.fragment.outputPath;
            mediaData.beginTime = newBeginTime;
            mediaData.endTime = newEndTime;
            // The original path and a full 0-to-duration original range are kept, so the clip
            // still records which source it was reversed from.
            mediaData.originalPath = oldPath;
            mediaData.originalBeginTime = 0;
            mediaData.originalEndTime = callback.fragment.duration;
            mediaData.reversePath = callback.fragment.outputPath;

        }
        editor_context.getInstance().updateClip(mediaData);
        // The dialog is dismissed before the listener hears of success, so onDestroy's stop runs
        // after the output is already in use.
        callback.fragment.dismiss();
        if (callback.fragment.finishListener != null) {
            callback.fragment.finishListener.onFinish(true);
        }
    }
}
