package com.media.editor.material.fragment;

import android.text.TextUtils;

import com.media.editor.R;
import com.media.editor.material.bean.StickerClassifyBean;
import com.media.editor.util.ResourceUtil;

import java.util.List;

/**
 * Main-thread part of a loaded image-sticker classify list: one tab per classify (untitled ones
 * get the generic sticker label), then the tabs are styled and the content shown.
 */
class StickerClassifyLoadedTask implements Runnable {
    final StickerClassifyFragment fragment;
    final List<StickerClassifyBean> classifies;

    StickerClassifyLoadedTask(StickerClassifyFragment fragment, List<StickerClassifyBean> classifies) {
        this.fragment = fragment;
        this.classifies = classifies;
    }

    @Override
    public void run() {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.classifyBeans.clear();
        fragment.classifyBeans.addAll(classifies);
        fragment.classifyTitles.clear();
        for (StickerClassifyBean bean : classifies) {
            String title = bean.getTitle();
            fragment.classifyTitles.add(TextUtils.isEmpty(title) ? ResourceUtil.getString(R.string.sticker) : title);
        }
        if (fragment.pageStateLayout != null) {
            fragment.pageStateLayout.showContent();
        }
        if (fragment.classifyAdapter != null) {
            fragment.classifyAdapter.setClassifies(fragment.classifyBeans);
            fragment.classifyAdapter.notifyDataSetChanged();
            fragment.styleTabs();
        }
    }
}
