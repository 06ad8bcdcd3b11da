/*
 * Runnable that rebuilds the main typeface fragment's view pager through setupViewPager when it
 * runs.
 */
package com.media.editor.material.fragment;

class RefreshMainRunnable implements Runnable {
    final FragmentFontTypefaceMain owner;

    RefreshMainRunnable(FragmentFontTypefaceMain fragmentFontTypefaceMain) {
        owner = fragmentFontTypefaceMain;
    }

    @Override
    public void run() {
        owner.setupViewPager();
    }
}
