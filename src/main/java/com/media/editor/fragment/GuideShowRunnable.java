/*
 * Looks up the subtitle item at parent.index in the clip edit list and anchors the effect guide to
 * it.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.util.PreferenceUtil;

/**
 * 字幕效果缺省提示一次 key_show_xf_guide
 */
class GuideShowRunnable implements Runnable {

    final AiSubtitleLayoutListener parent;

    GuideShowRunnable(AiSubtitleLayoutListener guideShowHost) {
        parent = guideShowHost;
    }

    @Override
    public void run() {
        View view = parent.fragment.clipEditPop.layoutManager.findViewByPosition(parent.index);
        // Returns without any change when that item is not laid out yet, so the preference is not
        // spent.
        if (view == null) {
            return;
        }
        // The preference defaults to true, so the guide shows on the first run that finds the
        // view. It is then saved as false, and every later run hides the guide view.
        if ((boolean) PreferenceUtil
            .getPreference(parent.fragment.getContext(), "key_show_xf_guide", true)) {
            //字幕效果一次引导
            parent.fragment.xfGuideView.setAnchorSubtitleView(view);
            // The guide view is its own click listener.
            parent.fragment.xfGuideView
                .setOnClickListener(parent.fragment.xfGuideView);
            parent.fragment.xfGuideView.setVisibility(View.VISIBLE);
            parent.fragment.xfGuideView.refresh();
            PreferenceUtil
                .savePreference(parent.fragment.getContext(), "key_show_xf_guide", false);
        } else {
            parent.fragment.xfGuideView.setVisibility(View.GONE);
        }
    }
}
