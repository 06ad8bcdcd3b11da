package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.SubtitleStickerContainerFragment2;

/**
 * Events of the cover editor's text / sticker container: its confirm button closes the material
 * editing; the classify page it builds adds texts of the cover kind.
 */
class CoverFragmentCreatedListener implements SubtitleStickerContainerFragment2.OnFragmentCreatedListener {
    final CoverEditFragment owner;

    CoverFragmentCreatedListener(CoverEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onFragmentCreated(Fragment targetFragment) {
        // The Subtitle tab's texts are the cover's: of the kind the cover's removers look for.
        if (targetFragment instanceof FragmentSubtitleClassify) {
            ((FragmentSubtitleClassify) targetFragment).setFontCategory("stikcer_kind_cover");
        }
    }

    @Override
    public void onClose() {
        owner.releaseEditor();
    }

    @Override
    public void onPageSelected(int position) {
    }
}
