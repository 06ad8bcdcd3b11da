/*
 * Applies a freshly loaded classify list to the owning fragment. It replaces classifyBeans with
 * the list, rebuilds classifyTitles in the same order, and feeds both to the pager adapter and the
 * tab strip. It then registers a ClassifyLayoutListener for the next layout pass and starts the
 * typeface list download.
 */
package com.media.editor.material.fragment;

import android.text.TextUtils;
import android.widget.ProgressBar;

import com.media.editor.R;
import com.media.editor.material.bean.SubtitleClassifyBean;
import com.media.editor.util.ResourceUtil;

import java.util.List;

class ClassifyTabsUpdateTask implements Runnable {
    final FragmentSubtitleClassify classify;
    final List list;

    ClassifyTabsUpdateTask(FragmentSubtitleClassify classify, List list) {
        this.classify = classify;
        this.list = list;
    }

    @Override
    public void run() {
        classify.classifyBeans.clear();
        classify.classifyBeans.addAll(list);

        classify.classifyTitles.clear();
        StringBuilder sb = new StringBuilder();
        for (SubtitleClassifyBean bean : classify.classifyBeans) {
            String title = bean.getTitle();
            // An empty or null title falls back to the subtitle string resource, so classifyTitles
            // keeps one entry per bean at the same index.
            if (TextUtils.isEmpty(title)) {
                title = ResourceUtil.getString(R.string.subtitle);
            }
            classify.classifyTitles.add(title);
            sb.append(title);
        }

        // Without a pager adapter the tabs are not rebuilt, but the layout listener and the
        // typeface download still run.
        if (classify.pagerAdapter != null) {
            classify.pagerAdapter.setClassifies(classify.classifyBeans);
            classify.pagerAdapter.notifyDataSetChanged();
            classify.pageHelper.setupTabsWithMargins(classify.tabLayout, classify.classifyTitles, "#FFFFFF", "#80FFFFFF", 13f, 36f, "#ffffff", 16f, 30f, null);
        }

        classify.tabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ClassifyLayoutListener(this));
        classify.subtitleHelper.downloadTypefaceList((ProgressBar) null);
    }
}
