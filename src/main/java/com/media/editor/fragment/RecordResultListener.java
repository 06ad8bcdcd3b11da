/*
 * Turns a recording saved in RecordFragment into an audio track: it picks a start position,
 * rejects one too close to the fragment's current position, creates the track through
 * AudioPlayerManager, updates the audio list, then loads the audio on the shared thread pool.
 */
package com.media.editor.fragment;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.util.ResourceUtil;

import java.util.List;

class RecordResultListener implements RecordFragment.RecordSaveListener {
    final EditBarClickListener owner;

    RecordResultListener(EditBarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onRecordSaved(BaseAudioBean.AudioBean audio, long position) {
        if (audio == null) {
            return;
        }
        long fragmentDuration = owner.editFragment.getCurrentPosition();
        List<BaseAudioBean> list = AudioBeanManager.getInstance().getAudioList();
        long currentPosition = 0;
        // A null audio list keeps the start at 0, whatever position is passed.
        if (null != list) {
            currentPosition = position;
            // Position -1 asks for the end of the first valid music track; with a start of at
            // least 0 and a positive duration, any end time above -1 matches, e.g. a track from 0
            // lasting 3000 yields 3000. If none matches, the start stays -1.
            if (currentPosition == -1) {
                for (BaseAudioBean audioBean : list) {
                    if (audioBean != null) {
                        if (!(audioBean.getStartTime() < 0)
                                && !(audioBean.getDuration() <= 0)) {
                            if (audioBean.getType() == BaseAudioBean.TYPE_MUSIC) {
                                if (position < audioBean.getEndTime()) {
                                    currentPosition = audioBean.getEndTime();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The start needs 40 of room before getCurrentPosition; e.g. 3000 against 3020 shows the
        // cannot-add toast. A -1 that survived the search becomes 0 below.
        if (currentPosition + 40 >= fragmentDuration) {
            ToastHelper.showToastOnUi(owner.editFragment.getActivity(), ResourceUtil.getString(R.string.cannot_add_music));
            return;
        }
        if (currentPosition == -1) {
            currentPosition = 0;
        }
        AudioPlayerManager.getInstance().setCurrent(audio);

        AudioFileHelper.updateAudioList(owner.editFragment.getContext(), AudioPlayerManager.getInstance().createTrack(owner.editFragment.getContext(), currentPosition));
        ThreadPoolHelper.getInstance().getExecutor().execute(new AudioTrackRefreshTask(this, audio));

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_video_edit_record_add");
        }
    }
}
