/*
 * Runnable that marks one font entry as selected: it clears the fragment's selection, flags the
 * entry at imagePos in beanList as selected, then refreshes the whole adapter.
 */
package com.media.editor.material.fragment;

class FontTypefaceSelectTask2 implements Runnable {
    final FragmentFontTypefaceRecyclerV fragment;
    final int imagePos;

    FontTypefaceSelectTask2(FragmentFontTypefaceRecyclerV fragmentFontTypefaceRecyclerV, int i) {
        this.fragment = fragmentFontTypefaceRecyclerV;
        this.imagePos = i;
    }

    @Override
    public void run() {
        this.fragment.clearSelection();
        // imagePos must be a valid index into beanList at run time; get throws otherwise.
        this.fragment.beanList.get(this.imagePos).setSelected(true);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
