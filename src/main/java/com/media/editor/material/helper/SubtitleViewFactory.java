/*
 * Prepares subtitle views on the application context. This means a RelativeLayout-based container
 * that wraps its content and is tagged with the subtitle edit type's name, and text views that are
 * given a layer number.
 */
package com.media.editor.material.helper;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.media.editor.MediaApplication;
import com.media.editor.material.bean.SubtitleEditTypeEnum;
import com.media.editor.material.bean.SubtitleTvMultiBean;
import com.media.editor.material.view.BaseSubtitleRelativeView;
import com.media.editor.material.view.BaseSubtitleTextView;

import java.util.List;

/**
 * 字幕view工厂
 */
public class SubtitleViewFactory {

    private BaseSubtitleRelativeView currentView;

    public BaseSubtitleRelativeView buildViewFromList(List<SubtitleTvMultiBean.ItemsBean> items) {
        if (items == null) return null;
        int size = items.size();
        return null;
    }

    public BaseSubtitleRelativeView buildViewFromItem(SubtitleTvMultiBean.ItemsBean bean) {
        if (bean == null) return null;

        BaseSubtitleRelativeView layout = new BaseSubtitleRelativeView(MediaApplication.getAppContext());
        // The container is tagged with the SUBTITLE edit type's name.
        layout.setTag(SubtitleEditTypeEnum.SUBTITLE.getName());
        // WRAP_CONTENT is read through LinearLayout, but the constant is inherited from
        // ViewGroup.LayoutParams, so it is the same value the RelativeLayout params expect.
        RelativeLayout.LayoutParams sparams = new RelativeLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setLayoutParams(sparams);

        // 可编辑字幕
        boolean inputEnable = bean.isInputEnable();

        return null;
    }

    /**
     * The layer number is set before attaching, so attachTextView already sees it on the view.
     */
    private BaseSubtitleTextView createTextView(int layerNum) {
        BaseSubtitleTextView textview = new BaseSubtitleTextView(MediaApplication.getAppContext());
        textview.setLayerNum(layerNum);
        attachTextView(textview);
        return null;
    }

    private void attachTextView(BaseSubtitleTextView tv) {
    }
}
