/*
 * Adds the audio the user picked to the timeline, or drops the pick, when the audio picker's
 * choice bar is pressed. The bar's cancel path calls the owner's listener through onConfirm and
 * then onConfirmSelected. The confirm path calls the listener through onCancel and stops preview
 * playback. It then asks the owner for a bean at the timeline offset and adds that bean to
 * AudioBeanManager. Both paths end by releasing the preview player and posting AudioResetEvent,
 * which AudioSelectFragment receives to clear its list selection.
 */
package com.media.editor.material.audio;

import androidx.fragment.app.Fragment;

import com.media.editor.Course.CourseEventTracker;
import com.media.editor.Course.CourseLogger;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.fragment.EditFragment;
import com.media.editor.helper.AudioPlayHelper;
import com.media.editor.material.BaseAudioBean;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.material.ChoiceBarView;
import com.media.editor.material.audio.music.AudioPlayerManager;
import com.media.editor.video.PlayerLayoutControler;

class AudioConfirmListener implements ChoiceBarView.ChoiceBarListener {
    final AudioSelectFragment owner;

    AudioConfirmListener(AudioSelectFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCancel() {
        if (owner.choiceBarListener != null) {
            owner.choiceBarListener.onConfirm();
        }

        owner.onConfirmSelected();
    }

    @Override
    public void onConfirm() {
        if (owner.choiceBarListener != null) {
            owner.choiceBarListener.onCancel();

        }

        AudioPlayHelper.getInstance().stop();
        Fragment parent = owner.getParentFragment();
        // The owner's defaultStartTime is the fallback offset; a parent EditFragment overrides it
        // with its shared offset.
        long sharedOffset = owner.defaultStartTime;

        if (parent != null && (parent instanceof EditFragment)) {
            EditFragment editFragment = ((EditFragment) parent);
            sharedOffset = editFragment.getSharedOffset();
        }

        CourseLogger.log("wjw02", "FragmentAudio-onViewCreated-onConfirm-qdasOnAudioAdd->");

        BaseAudioBean bean = owner.findAudioBean(sharedOffset);

        if (bean != null) {
            // A clip that would run past the timeline is cut to end 40 before the timeline's
            // duration. For example, start 9000 plus duration 3000 on a 10000 timeline gives an
            // end time of 9960.
            if (bean.getStartTime() + bean.getDuration() > PlayerLayoutControler.getInstance().getDuration()) {
                bean.setEndTime(PlayerLayoutControler.getInstance().getDuration() - 40);
            }
            // The timeline player is stopped and told to seek to the new clip's start before the
            // bean is registered, so playback resumes from where the audio begins.
            PlayerLayoutControler.getInstance().stop();
            PlayerLayoutControler.getInstance().needSeek(bean.getStartTime());

            AudioBeanManager.getInstance().addAudio(bean);

            //记录添加音频的数据
            CourseEventTracker.getInstance().track(owner.getContext(), "audio");
        }

        // This cleanup runs whether or not a bean was found, so a confirm with nothing selected
        // still stops and resets the preview.
        AudioPlayerManager.getInstance().release();
        EventBusHelper.post(new EventbusEvents.AudioResetEvent());
    }
}
