/*
 * Click handler for the layer-limit dialog that adds the chosen item with addClip. It also clears
 * the fragment's dialog reference.
 */
package com.media.editor.selectResoure.fragment;

import android.view.View;

import com.media.editor.scan.MediaBean;

/**
 * Closes the dialog and adds the item as a clip.
 */
class MediaItemClickListener implements View.OnClickListener {
    private final SelectResFragment fragment;
    private final MediaBean mediaBean;

    MediaItemClickListener(SelectResFragment fragment, MediaBean mediaBean) {
        this.fragment = fragment;
        this.mediaBean = mediaBean;
    }

    @Override
    public void onClick(View v) {
        // The dialog reference must still be set when this runs; it is nulled only after
        // dismissal.
        fragment.layerLimitDialog.dismiss();
        fragment.layerLimitDialog = null;
        fragment.addClip(mediaBean);
    }
}
