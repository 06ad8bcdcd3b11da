/*
 * Handles the cancel and confirm buttons on the sound dialog's title bar. Both paths stop
 * AudioPlayHelper, release AudioPlayerManager, post AudioPanelClosedEvent and pop the dialog
 * fragment, in that order. Confirm also looks up the chosen audio and, when it is found, adds it
 * to AudioBeanManager after clamping its end time to the video.
 */
package com.media.editor.material.audio.sound;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseEventTracker;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.base.BaseFragment;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.video.PlayerLayoutControler;

class SoundDialogActions implements ChoiceBarView.ChoiceBarListener {
    final SoundDialogFragment fragment;

    SoundDialogActions(SoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel() {
        // 停止音频播放并清理资源
        AudioPlayHelper.getInstance().stop();
        AudioPlayerManager.getInstance().release();

        // 发送事件通知
        EventBusHelper.post(new EventbusEvents.AudioPanelClosedEvent());

        // 关闭当前Fragment
        BaseFragment.popFragment((Fragment)fragment);
    }

    @Override
    public void onConfirm() {
        // 停止音频播放
        AudioPlayHelper.getInstance().stop();

        // 获取当前选中音频的偏移时间
        long currentOffset = EditFragment.getSharedOffset();

        // 获取音频信息
        BaseAudioBean audioBean = fragment.findAudioById(currentOffset);

        if (audioBean != null) {
            // 处理音频结束时间，确保不超出视频总时长
            long audioEndTime = audioBean.getStartTime() + audioBean.getDuration();
            long videoDuration = PlayerLayoutControler.getInstance().getDuration();

            // Example: a start of 9000 and a duration of 2000 give an end of 11000; against a
            // video duration of 10000 the end time becomes 10000 - 40 = 9960. Ends inside the
            // video keep their value.
            if (audioEndTime > videoDuration) {
                audioBean.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40L);
            }

            // 停止播放并跳转到音频开始位置
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(audioBean.getStartTime());

            // 添加音频到管理器
            AudioBeanManager.getInstance().addAudio(audioBean);
            // 埋码
            CourseEventTracker.getInstance().track(fragment.getContext(), "audio");
        }

        // 清理资源
        AudioPlayerManager.getInstance().release();
        // 发送事件通知
        EventBusHelper.post(new EventbusEvents.AudioPanelClosedEvent());

        // 关闭当前Fragment
        BaseFragment.popFragment((Fragment)fragment);
    }
}
