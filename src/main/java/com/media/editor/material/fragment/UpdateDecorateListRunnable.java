/*
 * Applies a loaded classify list to the classify fragment: it hides the failure layout, replaces
 * the fragment's classify beans and titles, rebuilds the pager and tabs when the pager adapter
 * exists, and registers a one-shot layout listener that resets the tab padding.
 */
package com.media.editor.material.fragment;

import android.view.View;

import com.media.editor.material.bean.DecorateClassifyBean;

import java.util.ArrayList;
import java.util.List;

class UpdateDecorateListRunnable implements Runnable {
    final PipMaterialClassifyFragment owner;
    final List items;
    final List classifyList;

    UpdateDecorateListRunnable(PipMaterialClassifyFragment fragment, List items, List classifyList) {
        owner = fragment;
        this.items = items;
        this.classifyList = classifyList;
    }

    @Override
    public void run() {
        owner.pageHelper.getFailLayout().setVisibility(View.GONE);
        // The fragment's lists are cleared and refilled in place rather than reassigned.
        owner.classifyBeans.clear();
        owner.classifyBeans.addAll(items);
        owner.classifyTitles.clear();
        owner.classifyTitles.addAll(classifyList);
        // With no pager adapter yet, only the data lists and the layout listener are updated;
        // pages and tabs stay as they were.
        if (owner.pagerAdapter != null) {
            List list = new ArrayList();
            // Builds one flag per bean, in the same order as the beans; for example three beans
            // give a three-element flag list for setupTabs.
            for (int size = 0; size < items.size(); size++) {
                list.add(((DecorateClassifyBean) items.get(size)).getFlag());
            }
            owner.pagerAdapter.setData(owner.classifyBeans);
            owner.pagerAdapter.notifyDataSetChanged();
            owner.tabHelper.setupTabs(owner.tabLayout, owner.classifyTitles, "#FFFFFF", "#8CFFFFFF", 14.0f, 28.0f, "#ffffff", 0.0f, list);
        }
        // Registered on every run, even when the tabs were not rebuilt; OnceLayoutListener removes
        // itself after the first layout pass.
        owner.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new OnceLayoutListener(this));
    }
}
