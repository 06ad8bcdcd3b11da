package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 可整体上下滚动的纵向容器（头部折叠），ScrollAnimatorListener 用动画把它滚到目标位置。
 */
public class NestedLinearLayoutParent extends LinearLayout {
    public NestedLinearLayoutParent(Context context) {
        super(context);
    }

    public NestedLinearLayoutParent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedLinearLayoutParent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
