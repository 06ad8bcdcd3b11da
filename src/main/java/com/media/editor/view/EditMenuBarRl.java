package com.media.editor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 编辑页底部菜单栏（R.id.llEditBar）。setTouchAble(false) 时吞掉所有触摸，菜单在导出/加载时不可点。
 */
public class EditMenuBarRl extends RelativeLayout {
    private boolean touchAble = true;

    public EditMenuBarRl(Context context) {
        super(context);
    }

    public EditMenuBarRl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditMenuBarRl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !touchAble || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchAble || super.onTouchEvent(event);
    }
}
