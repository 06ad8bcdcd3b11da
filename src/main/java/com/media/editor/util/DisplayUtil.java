package com.media.editor.util;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/********************************************************
 * 屏幕尺寸（按系统 DisplayMetrics，无需 Context）与 View 尺寸的小工具。
 *******************************************************/
public class DisplayUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayWidth() {
        return getScreenWidth();
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return ScreenUtil.getStatusBarHeight(null);
    }

    /* 已布局时取实际宽度，否则按内容测量 */
    public static int getViewWidth(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getWidth() > 0) {
            return view.getWidth();
        }
        measure(view);
        return view.getMeasuredWidth();
    }

    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        if (view.getHeight() > 0) {
            return view.getHeight();
        }
        measure(view);
        return view.getMeasuredHeight();
    }

    private static void measure(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
    }

    public static void setBold(TextView textView, boolean bold) {
        if (textView == null) {
            return;
        }
        textView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
