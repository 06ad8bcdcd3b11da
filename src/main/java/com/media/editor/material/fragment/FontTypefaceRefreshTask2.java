/*
 * Runnable that, when run, rebuilds the font list adapter of the given
 * FragmentFontTypefaceRecyclerV by calling its initAdapter; it holds no other state.
 */
package com.media.editor.material.fragment;

class FontTypefaceRefreshTask2 implements Runnable {
    final FragmentFontTypefaceRecyclerV fragment;

    FontTypefaceRefreshTask2(FragmentFontTypefaceRecyclerV fontTypefaceRecyclerV) {
        this.fragment = fontTypefaceRecyclerV;
    }

    @Override
    public void run() {
        this.fragment.initAdapter();
    }
}
