package com.media.editor.material.audio;

import android.os.Bundle;

/**
 * The beat-mark editor as the edit pop opens it, in the music container below the player.
 */
public class AudioMarkDialogFragment extends AudioMarkFragment {

    public static AudioMarkDialogFragment newInstance(AudioWaveLinearLayout.InflexionBean inflexionBean) {
        Bundle args = new Bundle();
        args.putSerializable(DATA_KEY, inflexionBean);
        AudioMarkDialogFragment fragment = new AudioMarkDialogFragment();
        fragment.setArguments(args);
        fragment.attached = true;
        return fragment;
    }
}
