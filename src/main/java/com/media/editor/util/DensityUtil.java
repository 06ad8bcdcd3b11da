package com.media.editor.util;

import android.content.Context;
import android.content.res.Resources;

/********************************************************
 * dp → px 换算（四舍五入到整像素）。dip2px / dp2px / dpToPx / dipToPx 是调用方使用的同一换算。
 *******************************************************/
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float density = (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics().density;
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dip2px(context, dp);
    }
}
