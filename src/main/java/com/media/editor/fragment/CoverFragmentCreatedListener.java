package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;

/**
 * Events of the cover editor's text / sticker container: its confirm button closes the material
 * editing; the pages it builds need nothing more from the cover editor.
 */
class CoverFragmentCreatedListener implements SubtitleStickerContainerFragment2.OnFragmentCreatedListener {
    final CoverEditFragment owner;

    CoverFragmentCreatedListener(CoverEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFragmentCreated(Fragment targetFragment) {
    }

    @Override
    public void onClose() {
        owner.releaseEditor();
    }

    @Override
    public void onPageSelected(int position) {
    }
}
