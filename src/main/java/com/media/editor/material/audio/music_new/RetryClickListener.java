/*
 * Retry button on the empty layout: it shows the loading indicator and requests the category list
 * again; loadTypes hides the indicator if still offline.
 */
package com.media.editor.material.audio.music_new;

import android.view.View;

import com.media.editor.helper.LoadingHelper;

class RetryClickListener implements View.OnClickListener {
    final MusicTypeFragment owner;

    RetryClickListener(MusicTypeFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onClick(View view) {
        LoadingHelper.getInstance().show(owner.getActivity());
        owner.loadTypes();
    }
}
