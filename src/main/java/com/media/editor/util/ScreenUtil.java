package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/********************************************************
 * 屏幕尺寸与 dp/px 换算工具。
 * The many names (dp2px, dip2px, dpToPx, dp …) are the ones the callers use; all dp → px
 * conversions round to the nearest pixel.
 *******************************************************/
public class ScreenUtil {

    private static DisplayMetrics metrics(Context context) {
        if (context != null) {
            return context.getResources().getDisplayMetrics();
        }
        return Resources.getSystem().getDisplayMetrics();
    }

    private static int toPx(float density, float dp) {
        return (int) (dp * density + (dp >= 0 ? 0.5f : -0.5f));
    }

    /* ---------------- dp → px ---------------- */

    public static int dp2px(Context context, float dp) {
        return toPx(metrics(context).density, dp);
    }

    public static int dp2px(float dp) {
        return dp2px(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(float dp) {
        return dp2px(null, dp);
    }

    public static int dp(float dp) {
        return dp2px(null, dp);
    }

    public static int dpToPxInt(Context context, float dp) {
        return dp2px(context, dp);
    }

    /* 同 dp2px，调用方把结果当整数使用 */
    public static int dp2pxFloat(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static float dpToPxFloat(Context context, float dp) {
        return dp * metrics(context).density;
    }

    /* 按屏幕宽度相对 360dp 的比例缩放后的 dp → px */
    public static int scaledDpToPx(Context context, float dp) {
        DisplayMetrics dm = metrics(context);
        float widthDp = getScreenWidth(context) / dm.density;
        float scale = widthDp > 0 ? widthDp / 360f : 1f;
        return toPx(dm.density, dp * scale);
    }

    public static int dp2pxScaled(Context context, float dp) {
        return scaledDpToPx(context, dp);
    }

    /* ---------------- px → dp ---------------- */

    public static int px2dp(Context context, float px) {
        return (int) (px / metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        return px2dp(context, px);
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    /* ---------------- 屏幕尺寸 ---------------- */

    /* 真实屏幕尺寸（含状态栏/导航栏）；无法取得 WindowManager 时用 DisplayMetrics */
    private static Point realSize(Context context) {
        Point point = new Point();
        if (context != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                Display display = wm.getDefaultDisplay();
                if (display != null) {
                    display.getRealSize(point);
                }
            }
        }
        if (point.x <= 0 || point.y <= 0) {
            DisplayMetrics dm = metrics(context);
            point.set(dm.widthPixels, dm.heightPixels);
        }
        return point;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int getDisplayWidth(Context context) {
        return getScreenWidth(context);
    }

    /* {宽, 高} */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static int getStatusBarHeight(Context context) {
        Resources res = context != null ? context.getResources() : Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return dp2px(context, 24);
    }

    /* 导航栏高度：真实屏幕高度与可用高度之差 */
    public static int getNavigationBarHeight(Context context) {
        int real = realSize(context).y;
        int usable = getScreenHeight(context);
        if (real > usable) {
            return real - usable;
        }
        return 0;
    }

    /* ---------------- 屏幕常亮 / 方向 ---------------- */

    /* 播放视频的页面在前台时保持屏幕常亮 */
    public static void register(Activity activity) {
        keepScreenOn(activity, true);
    }

    public static void unregister(Activity activity) {
        keepScreenOn(activity, false);
    }

    public static void onActivityResume(Activity activity) {
        keepScreenOn(activity, true);
    }

    public static void onActivityPause(Activity activity) {
        keepScreenOn(activity, false);
    }

    private static void keepScreenOn(Activity activity, boolean on) {
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (on) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /* 合成结束后恢复竖屏 */
    public static void restoreOrientation(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /* 合成的加载状态结束：恢复竖屏，取消常亮 */
    public static void dismissLoading(Activity activity) {
        if (activity == null) {
            return;
        }
        restoreOrientation(activity);
        keepScreenOn(activity, false);
    }
}
