/*
 * Receives FrameSettingFragment callbacks set up by EditBarClickListener.showFrameSettingDialog
 * and applies them to the shared VideoSettingController and player. Both display-mode handlers
 * pause, change the mode, seek to the static EditFragment.baseDuration and refresh, in that order,
 * so the preview redraws at that position.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.framesetting.FrameSettingFragment;
import com.media.editor.video.IPlayerControl;
import com.media.editor.video.PlayerLayoutControler;
import com.media.editor.video.VideoSettingController;

class FrameSettingListener implements FrameSettingFragment.FrameSettingCallback {
    final EditBarClickListener owner;

    FrameSettingListener(EditBarClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onColorChanged(String color) {
        // The seek is requested before the color changes, through the fragment's player layout
        // rather than the shared controller.
        owner.editFragment.playerLayout.needSeek(EditFragment.baseDuration);
        VideoSettingController.getInstance().setBgColor(color);
    }

    @Override
    public void onClipModeSelected() {
        PlayerLayoutControler.getInstance().pause();
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Clip);
        PlayerLayoutControler.getInstance().seekTo(EditFragment.baseDuration);
        PlayerLayoutControler.getInstance().refresh();
    }

    @Override
    public void onFitModeSelected() {
        PlayerLayoutControler.getInstance().pause();
        VideoSettingController.getInstance().setDisplayMode(IPlayerControl.DisplayMode.Fit);
        PlayerLayoutControler.getInstance().seekTo(EditFragment.baseDuration);
        PlayerLayoutControler.getInstance().refresh();
    }

    @Override
    public void onRestoreUi() {
        // Only the draft text and next button are shown again, and only when bottomMenu exists,
        // matching the hiding check.
        if(owner.editFragment.bottomMenu != null){
            owner.editFragment.draftText.setVisibility(View.VISIBLE);
            owner.editFragment.nextButton.setVisibility(View.VISIBLE);
        }
    }
}
