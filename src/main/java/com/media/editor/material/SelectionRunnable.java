package com.media.editor.material;

/**
 * Shows the group tab of the selected transition (main thread).
 */
class SelectionRunnable implements Runnable {
    final CutToFragment fragment;

    SelectionRunnable(CutToFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.selectedItem == null || fragment.items == null || fragment.viewPager == null) {
            return;
        }
        for (int i = 0; i < fragment.items.length; i++) {
            if (fragment.items[i] == fragment.selectedItem) {
                fragment.viewPager.setCurrentItem(i);
                break;
            }
        }
    }
}
