/*
 * Receives a saved recording from RecordFragment and places it on the audio track. It picks a
 * start time: the one passed in, the end of the first qualifying music entry, or zero. That start
 * must lie more than 40 ms before the fragment's current position. If so, the recording becomes
 * AudioPlayerManager's current audio, a bean built at that start is inserted, and AddAudioTask
 * updates the stored audio by id on the thread pool. Otherwise a "cannot add" toast is shown.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.ResourceUtil;

import java.util.List;

class AudioAddCallback implements RecordFragment.RecordSaveListener {
    /**
     * Edit screen whose position, context and activity are read here; AddAudioTask reaches the
     * context through this field.
     */
    final EditFragment fragment;

    AudioAddCallback(EditFragment editFragment) {
        this.fragment = editFragment;
    }

    @Override
    public void onRecordSaved(BaseAudioBean.AudioBean audioBean, long insertTime) {
        // A null recording is ignored entirely: nothing is inserted and no toast appears.
        if (audioBean != null) {
            long currentPosition = this.fragment.getCurrentPosition();
            List<BaseAudioBean> audioList = AudioBeanManager.getInstance().getAudioList();
            if (audioList != null) {
                // no position given: start after the first matching background audio
                if (insertTime == -1) {
                    for (BaseAudioBean baseAudioBean : audioList) {
                        // Because insertTime is -1 here, the end-time test passes for any end of 0
                        // or more. For example, a music entry starting at 0 and lasting 5000 ms
                        // ends at 5000, which becomes the start. If no entry qualifies, insertTime
                        // stays -1.
                        if (baseAudioBean != null && baseAudioBean.getStartTime() >= 0 && baseAudioBean.getDuration() > 0 && baseAudioBean.getType() == BaseAudioBean.TYPE_MUSIC && insertTime < baseAudioBean.getEndTime()) {
                            insertTime = baseAudioBean.getEndTime();
                            break;
                        }
                    }
                }
            } else {
                // With no audio list at all, the recording starts at zero, whatever insertTime was
                // passed.
                insertTime = 0;
            }
            // Example: insertTime 1000 and a project of 1050 ms pass, since 1040 < 1050; a project of
            // 1030 ms is rejected.
            if (insertTime + 40 < currentPosition) {
                // -1 falls back to a start of 0. For example, with no qualifying music and a
                // position of 100, 39 < 100 passes and the recording starts at 0.
                if (insertTime == -1) {
                    currentPosition = 0;
                } else {
                    currentPosition = insertTime;
                }
                // The recording is made the manager's current audio before createAudioBean is
                // called on that same manager.
                AudioPlayerManager.getInstance().setCurrentAudio(audioBean);
                AudioFileHelper.insertAudio(this.fragment.getContext(), AudioPlayerManager.getInstance().createAudioBean(this.fragment.getContext(), currentPosition));
                // The id update runs on the pool, after the insert has already been issued on this
                // thread.
                ThreadPoolHelper.getInstance().getExecutor().execute(new AddAudioTask(this, audioBean));
                // The statistics event is sent only when MediaApplication.isOverSea() returns
                // false.
                if (!MediaApplication.isOverSea()) {
                    StatisticsHelper.onEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_add");
                }
                return;
            }
            ToastHelper.showToastOnUi(this.fragment.getActivity(), ResourceUtil.getString(R.string.cannot_add_music));
        }
    }
}
