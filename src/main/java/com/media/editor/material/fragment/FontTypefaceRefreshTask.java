/*
 * Runnable that rebuilds the font dialog's pager adapter when run, so the rebuild can be posted to
 * run later.
 */
package com.media.editor.material.fragment;

class FontTypefaceRefreshTask implements Runnable {
    final FragmentDialogFontTypeface fontTypeface;

    FontTypefaceRefreshTask(FragmentDialogFontTypeface fontTypeface) {
        this.fontTypeface = fontTypeface;

    }

    @Override
    public void run() {
        fontTypeface.setupPagerAdapter();
    }
}
