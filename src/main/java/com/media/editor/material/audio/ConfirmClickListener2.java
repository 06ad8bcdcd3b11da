/*
 * Commits the volume panel when its confirm button is tapped: it pauses playback, applies the fade
 * settings, logs the result, refreshes the preview if anything changed and closes the fragment.
 * Unlike the cancel path, the clip keeps the values edited while the panel was open.
 */
package com.media.editor.material.audio;

import android.util.Log;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.uiInterface.MediaData;
import com.media.editor.uiInterface.editor_context;

class ConfirmClickListener2 implements View.OnClickListener {
    final VolumeEditFragment fragment;
    ConfirmClickListener2(VolumeEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if(!MediaApplication.isOverSea()){

            StatisticsHelper.logEvent(MediaApplication.getAppContext(), "qhme_volume_add");
        }
        fragment.pausePlayback();
        if(fragment.inflexionBean !=null){
            // Passing null detaches the player-change listener set through setOnPlayerChange.
            fragment.inflexionBean.getSetPlayerChange().onFrameChanged(null);
        }
        // Runs before hasChanges, which then sees both ease flags forced on, so a clip opened with
        // easeIn off counts as changed.
        fragment.applyFadeSettings();
        fragment.reportVolumeAdjust();
        if (fragment.onVolumeChanged != null) {
            fragment.onVolumeChanged.run();
        }
        if (fragment.hasChanges()) {
            editor_context.getInstance().refreshPreview();
        }
        if (fragment.targetData instanceof MediaData){
            Log.d("VolumeSlowEditFragment", "mediaData.volume:" + ((MediaData) fragment.targetData).volume);
            if (fragment.frameSlideView != null) {
                Log.d("VolumeSlowEditFragment", "not Null");
                fragment.frameSlideView.refresh(false);
            }
        }
        fragment.dismiss();
    }
}
