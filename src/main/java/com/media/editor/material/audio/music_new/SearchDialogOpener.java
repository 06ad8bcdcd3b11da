/*
 * Opens the music search page inside the music fragment. It builds a MusicListFragment wired with
 * the fragment's end position and shared listeners, stores it as pendingFragment, and shows it in
 * music_search_frame with a bottom slide animation.
 */
package com.media.editor.material.audio.music_new;

import androidx.fragment.app.FragmentTransaction;

import com.media.editor.R;

class SearchDialogOpener implements OnSearchOpenListener {

    private final MusicSelectFragment fragment;

    SearchDialogOpener(MusicSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearchOpen(boolean isOnline) {
        fragment.pendingFragment = new MusicListFragment().setEndPosition(fragment.endPosition).setSelectListener(fragment.selectListener).setTrackListener(fragment.trackListener).setSelectionListener(fragment.selectionListener).setSelectFragment(fragment).setOnline(isOnline);

        // Only an attached fragment commits; commitAllowingStateLoss lets this run after state is
        // saved, and subPageShown is set only then.
        if (fragment.getHost() != null) {
            FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.dialog_edit_bottom_enter, R.anim.dialog_edit_bottom_exit);
            transaction.replace(R.id.music_search_frame, fragment.pendingFragment);
            transaction.commitAllowingStateLoss();
            fragment.subPageShown = true;
        }
    }
}
