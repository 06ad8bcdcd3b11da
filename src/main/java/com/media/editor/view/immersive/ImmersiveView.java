package com.media.editor.view.immersive;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 沉浸式状态栏占位：高度等于系统状态栏高度，放在页面顶部（tag "common_immersive_tag"）。
 */
public class ImmersiveView extends View {
    public ImmersiveView(Context context) {
        super(context);
    }

    public ImmersiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImmersiveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            height = getResources().getDimensionPixelSize(resId);
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getVisibility() == GONE ? 0 : height);
    }
}
