/*
 * Runnable that moves the main fragment's view pager to pageIndex, reading the value when it runs.
 */
package com.media.editor.material.fragment;

class SelectTabRunnable implements Runnable {
    final FragmentFontTypefaceMain owner;

    SelectTabRunnable(FragmentFontTypefaceMain fragmentFontTypefaceMain) {
        owner = fragmentFontTypefaceMain;
    }

    @Override
    public void run() {
        owner.viewPager.setCurrentItem(owner.pageIndex);
    }
}
