package com.media.editor.fragment;

import android.view.View;

import com.media.editor.helper.LoadingHelper;

/**
 * The cover picker's confirm button: the frame under the selection window is fetched under the
 * loading, and once it arrives CoverFrameCallback (ready) saves it as the project cover (the
 * listener hears the path) and closes the picker, however long the frame takes to load.
 */
class ConfirmClickListener implements View.OnClickListener {
    final CoverSelectFragment fragment;

    ConfirmClickListener(CoverSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.ready = true;
        LoadingHelper.getInstance().show(fragment.getActivity());
        // the still shows the frame that getCurFrame recycles: hidden first, as a tap on the strip does
        fragment.ivCover.setVisibility(View.INVISIBLE);
        fragment.coverSelectView.getCurFrame();
    }
}
