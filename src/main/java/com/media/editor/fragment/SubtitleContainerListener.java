/*
 * Listens to the subtitle container opened by EditBarClickListener.onSubtitleAdd: on creation it
 * stores a FragmentSubtitleClassify on the fragment and shows the subtitle material, and on
 * removal it hides that material.
 */
package com.media.editor.fragment;

import androidx.fragment.app.Fragment;

import com.media.editor.material.fragment.FragmentSubtitleClassify;
import com.media.editor.material.fragment.PreviewState;

class SubtitleContainerListener implements PreviewState.OnFragmentCreatedListener {
    final EditBarClickListener parent;

    SubtitleContainerListener(EditBarClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onFragmentCreated(Fragment preFragment) {
        if (preFragment == null) {
            return;
        }

        // Other fragment types are not stored but still show the material; a null fragment returns
        // before anything is shown.
        if (preFragment instanceof FragmentSubtitleClassify) {
            parent.editFragment.subtitleClassifyFragment = (FragmentSubtitleClassify) preFragment;
        }

        parent.editFragment.showSubtitleMaterial();
    }

    @Override
    public void onFragmentRemoved() {
        parent.editFragment.hideSubtitleMaterial();
    }
}
