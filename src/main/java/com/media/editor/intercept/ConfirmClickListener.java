/*
 * Applies the trim edits when the confirm button is pressed. For each clip whose begin or end time
 * differs from the entry at the same index in originalClips, it snaps the length to a 40 ms step
 * and asks the playback controller to crop it. It then clears the frame selection and reloads and
 * refreshes the controller. Without an editorFragment or a controller, the crop and refresh steps
 * are skipped, but playback is still paused and the fragment is still popped.
 */
package com.media.editor.intercept;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.media.editor.base.BaseFragment;
import com.media.editor.helper.StatisticsHelper;

class ConfirmClickListener implements View.OnClickListener {
    final InterceptFragment fragment;

    ConfirmClickListener(InterceptFragment interceptFragment) {
        this.fragment = interceptFragment;
    }

    @Override
    public void onClick(View view) {
        // The statistics event is sent only while the fragment still has a context.
        if (this.fragment.getContext() != null) {
            StatisticsHelper.onEvent(this.fragment.getContext(), "qhme_video_time_edit_confirm");
        }
        if (!(this.fragment.editorFragment == null || this.fragment.editorFragment.getPlaybackController() == null)) {
            // originalClips is read with the same index as clipList, so it must hold at least as
            // many entries.
            for (int i = 0; i < this.fragment.clipList.size(); i++) {
                this.fragment.adjustZoom(this.fragment.clipList.get(i));
                if (this.fragment.originalClips.get(i).beginTime != this.fragment.clipList.get(i).beginTime || this.fragment.originalClips.get(i).endTime != this.fragment.clipList.get(i).endTime) {
                    // Round the clip length to a whole number of 40 ms frames
                    int endTime = (int) ((this.fragment.clipList.get(i).endTime - this.fragment.clipList.get(i).beginTime) % 40L);
                    if (endTime == 0) {
                        this.fragment.editorFragment.getPlaybackController().cropClip2(i, this.fragment.clipList.get(i).beginTime, this.fragment.clipList.get(i).endTime);
                    } else {
                        int endTime2 = (int) ((this.fragment.clipList.get(i).endTime - this.fragment.clipList.get(i).beginTime) / 40L);
                        // A remainder of 20 ms or more rounds up and a smaller one rounds down: a
                        // length of 2130 ms (remainder 10) becomes 2120 ms, and a length of 2150
                        // ms (remainder 30) becomes 2160 ms.
                        if (endTime >= 20) {
                            endTime2++;
                        }
                        // Only endTime moves; beginTime is kept, and the snapped end is written
                        // back into clipList before the crop call.
                        this.fragment.clipList.get(i).endTime = this.fragment.clipList.get(i).beginTime + ((long) (endTime2 * 40));
                        this.fragment.editorFragment.getPlaybackController().cropClip2(i, this.fragment.clipList.get(i).beginTime, this.fragment.clipList.get(i).endTime);
                    }
                }
            }
            // A failure while clearing the selection is printed and ignored, so the reload and
            // refresh below still run.
            try {
                this.fragment.editorFragment.getPlaybackController().frameSlideView.getDataController().setSelectedIndex(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.fragment.editorFragment.getPlaybackController().reloadClipListAndRefresh();
            this.fragment.editorFragment.getPlaybackController().refreshPlayState();
        }
        this.fragment.pausePlayback();
        BaseFragment.popFragment((Fragment) this.fragment);
    }
}
