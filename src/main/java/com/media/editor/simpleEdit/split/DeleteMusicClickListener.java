/*
 * Handles a tap on the music delete button. It removes the host's audio from AudioBeanManager and
 * clears SplitFrameHost.audio. It then swaps the content layout back for the add button, reseeks
 * the split-screen fragment and logs a statistics event.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.material.AudioBeanManager;
import com.media.editor.simpleEdit.Fragment_SplitScreen;

class DeleteMusicClickListener implements View.OnClickListener {
    final SplitFrameHost owner;
    DeleteMusicClickListener(SplitFrameHost owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View v) {
        // With no audio set, nothing is removed and only the statistics event below is sent.
        if (owner.audio != null) {
            AudioBeanManager.getInstance().removeAudio(owner.audio);
            owner.audio = null;
            owner.addButton.setVisibility(View.VISIBLE);
            owner.contentLayout.setVisibility(View.GONE);

            try {
                // seekToCurrent runs only when the host fragment is a Fragment_SplitScreen. Any
                // exception from it is printed and swallowed, so the removal above stays in
                // effect.
                if (owner.splitFragment instanceof Fragment_SplitScreen) {
                    owner.splitFragment.seekToCurrent();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!MediaApplication.isOverSea()) {
            StatisticsHelper.onEvent(owner.getContext(), "qhme_split_screen_music_delete_click");
        }
    }
}
