/*
 * Confirms a music excerpt. It turns the slider's scroll offset into a play offset on the audio
 * bean and refreshes the audio only when that offset changed. It then runs the finish callback,
 * closes the dialog and resets the player's preview state.
 */
package com.media.editor.material.audio;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.uiInterface.editor_context;
import com.media.editor.video.PlayerLayoutControler;

class MusicConfirmClickListener implements View.OnClickListener {
    final AudioCutDialog musicPanel;

    MusicConfirmClickListener(AudioCutDialog musicPanel) {
        this.musicPanel = musicPanel;
    }

    @Override
    public void onClick(View v) {
        editor_context.getInstance().refreshAllItems(musicPanel.audioBean);
        musicPanel.audioBean.getPlayOffsetTime();
        long position = musicPanel.slideView.getDataController().positionToTime(musicPanel.slideView.scrollOffset);
        musicPanel.audioBean.setPlayOffsetTime(position);
        // The new offset is compared with the dialog's playOffset, and an equal value skips the
        // audio refresh.
        if (musicPanel.playOffset != position) {
            AudioBeanManager.getInstance().refreshAudio(musicPanel.audioBean);
        }
        musicPanel.finishCallback.run();
        musicPanel.dismiss();
        PlayerLayoutControler.getInstance().setOldState(false);
        PlayerLayoutControler.getInstance().setOnPreviewListenerTmp(null);
        // The event is logged only for overseas builds, and only when the dialog still has a
        // context after dismiss.
        if (musicPanel.getContext() != null && MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(musicPanel.getContext(), "qhme_video_music_excerpt");
        }
    }
}
