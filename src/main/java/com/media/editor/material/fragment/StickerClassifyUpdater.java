/*
 * Runnable that applies newly loaded animated-sticker categories on the UI thread. It replaces the
 * fragment's category and title lists in place, passes the categories to the tab adapter and
 * restyles the tabs with each category's flag. It then registers a one-shot layout listener that
 * selects the first tab.
 */
package com.media.editor.material.fragment;

import com.media.editor.material.bean.StickerAnimationClassifyBean;

import java.util.ArrayList;
import java.util.List;

class StickerClassifyUpdater implements Runnable {
    final StickerClassifyFragment fragment;
    final List classifies;
    final List titles;

    StickerClassifyUpdater(StickerClassifyFragment fragment, List classifies, List titles) {
        this.fragment = fragment;
        this.classifies = classifies;
        this.titles = titles;
    }

    @Override
    public void run() {
        // The lists are cleared and refilled rather than reassigned, because the adapter holds
        // classifyTitles by reference.
        fragment.animationClassifies.clear();
        fragment.animationClassifies.addAll(classifies);
        fragment.classifyFlags.clear();
        // Titles are replaced, so the tabs match the categories on each run.
        fragment.classifyTitles.clear();
        fragment.classifyTitles.addAll(titles);
        if (fragment.classifyAdapter != null) {
            // The flags line up by index with classifyTitles, since both come from the same
            // categories in the same order.
            List<String> flags = new ArrayList<>();
            for (int i = 0; i < fragment.animationClassifies.size(); i++) {
                StickerAnimationClassifyBean bean = fragment.animationClassifies.get(i);
                flags.add(bean.getFlag());
            }
            fragment.classifyAdapter.setAnimationClassifies(fragment.animationClassifies);
            fragment.classifyAdapter.notifyDataSetChanged();
            fragment.tabStyleHelper.setupTabsWithMargins(fragment.tabLayout, fragment.classifyTitles, "#FFFFFF", "#80FFFFFF", 13.0F, 36.0F,
                    "#ffffff", 16.0F, 30.0F, flags);
        }
        // Registered even when the adapter is null; the listener removes itself after one layout.
        fragment.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TabLayoutMeasureListener(this));
    }
}
