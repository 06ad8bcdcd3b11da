/*
 * Adds a freshly saved recording to the edit timeline. It picks a start time and refuses when
 * fewer than 40 units of timeline remain. Otherwise it registers the audio through
 * AudioPlayerManager and AudioFileHelper, saves the file on a pool thread via AddMusicTask and
 * sends a statistic outside overseas builds.
 */
package com.media.editor.material.audio.music_new;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ThreadPoolHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.audio.AudioFileHelper;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.material.audio.record.RecordFragment;
import com.media.editor.util.ResourceUtil;
import com.media.editor.video.PlayerLayoutControler;

import java.util.List;

class RecordAddListener implements RecordFragment.RecordSaveListener {

    /**
     * Package-visible so AddMusicTask can reach the fragment's context.
     */
    final MusicSelectFragment fragment;

    RecordAddListener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRecordSaved(BaseAudioBean.AudioBean bean, long startTime) {
        if (bean == null) {
            return;
        }

        long totalDuration = PlayerLayoutControler.getInstance().getTotalDuration();

        List<BaseAudioBean> volumes = AudioBeanManager.getInstance().getAudioList();
        long targetStart;
        if (volumes != null) {
            // An explicit startTime is kept as is; -1 asks for a slot after an existing music
            // entry.
            targetStart = startTime;
            if (startTime == -1) {
                // 寻找插入位置
                for (BaseAudioBean volume : volumes) {
                    if (volume != null && volume.getStartTime() >= 0 && volume.getDuration() > 0) {
                        if (volume.getType() == BaseAudioBean.TYPE_MUSIC) {
                            if (startTime < volume.getEndTime()) {
                                targetStart = volume.getEndTime();
                                break;
                            }
                        }
                    }
                }
            }
        } else {
            targetStart = 0;
        }

        // Example: total 10000 and target 9970 give 10010 ≥ 10000, so a toast is shown and nothing
        // is added.
        if (targetStart + 40 >= totalDuration) {
            // 不能再添加音乐
            ToastHelper.showToastOnUi(fragment.getActivity(), ResourceUtil.getString(R.string.cannot_add_music));
            return;
        }
        // -1 is left only when no music entry matched, and then becomes the timeline start.
        if (targetStart == -1) {
            targetStart = 0;
        }

        AudioPlayerManager.getInstance().setAudioBean(bean);
        AudioFileHelper.addAudio(fragment.getContext(), AudioPlayerManager.getInstance().createAudioBean(fragment.getContext(), targetStart));

        // The file save runs on a pool thread after the entry has already been added.
        ThreadPoolHelper.getInstance().getExecutor().execute(new AddMusicTask(this, bean));

        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(MediaApplication.getInstance(), "qhme_video_edit_record_add");
        }
    }

}
