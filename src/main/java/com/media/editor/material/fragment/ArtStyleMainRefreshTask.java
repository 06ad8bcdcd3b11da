/*
 * Runnable that rebuilds the main art style fragment's adapter by calling setupAdapter whenever it
 * runs.
 */
package com.media.editor.material.fragment;

class ArtStyleMainRefreshTask implements Runnable {
    final FragmentFontArtStyleMain mainFragment;

    ArtStyleMainRefreshTask(FragmentFontArtStyleMain mainFragment) {
        this.mainFragment = mainFragment;
    }

    @Override
    public void run() {
        this.mainFragment.setupAdapter();
    }
}
