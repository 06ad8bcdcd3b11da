package com.media.editor.selectResoure.view;

import android.content.Context;
import android.util.AttributeSet;

import com.media.editor.commonui.PageStateLayout;

/**
 * 选择素材页的根布局（R.layout 的最外层）：加载相册时显示加载中，没有存储权限或读取失败时显示错误页，其余时间显示内容。
 * The states and their pages come from PageStateLayout (psl_* attributes in the layout).
 */
public class SelectResPageStateLayout extends PageStateLayout {
    public SelectResPageStateLayout(Context context) {
        super(context);
    }

    public SelectResPageStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectResPageStateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
