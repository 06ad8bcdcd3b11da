package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.commonui.PageStateLayout;

/**
 * 素材库页（贴纸/装饰素材列表）的状态布局：加载中、空、网络错误、内容。
 * The states and their pages come from PageStateLayout (psl_* attributes in the layout).
 */
public class SelectSourcePageStateLayout extends PageStateLayout {
    public SelectSourcePageStateLayout(Context context) {
        super(context);
    }

    public SelectSourcePageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectSourcePageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
