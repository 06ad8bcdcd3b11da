/*
 * Runnable that moves the font dialog's pager to currentPage, which is read when run rather than
 * when the task was created.
 */
package com.media.editor.material.fragment;

class FontTypefaceSelectTask implements Runnable {
    final FragmentDialogFontTypeface fontTypeface;

    FontTypefaceSelectTask(FragmentDialogFontTypeface fontTypeface) {
        this.fontTypeface = fontTypeface;

    }

    @Override
    public void run() {
        fontTypeface.viewPager.setCurrentItem(fontTypeface.currentPage);
    }
}
