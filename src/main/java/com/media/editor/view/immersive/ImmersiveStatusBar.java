/*
 * Lets a window draw under a transparent status bar and controls a view that stands in for the
 * bar's area. enableImmersive first sets the translucent status flag (API 19 and up). On API 23
 * and up it swaps that flag for a fully transparent bar with content laid out beneath it, then
 * shows the decor view tagged "common_immersive_tag". The bar height is read once from the
 * platform dimen and cached in a static field shared by every caller.
 */
package com.media.editor.view.immersive;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/** 完全透明状态栏支持*/
public class ImmersiveStatusBar {
    /**
     * Cached height in pixels; 0 means not resolved yet, so a failed lookup is tried again on the
     * next call.
     */
    private static int statusBarHeight = 0;

    /** 开启沉浸式状态栏*/
    public static void enableImmersive(Window window) {
        ImmersiveStatusBar.setTranslucentStatus(window);
        if (ImmersiveStatusBar.isSupported()) {
            // findViewWithTag gives null when no view has the tag, and setViewVisible then returns
            // without doing anything.
            ImmersiveView statusView = (ImmersiveView) window.getDecorView().findViewWithTag("common_immersive_tag");
            setViewVisible(statusView);//设置状态栏可见（4.4以前是不可见）
        }
    }

    /** 设置状态栏背景透明*/
    public static boolean setTranslucentStatus(Window window) {
        //4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            //在6.0以上改为全透明状态栏
            setStatusBarTransparent(window);
            return true;
        }
        return false;
    }

    /**获取状态栏高度*/
    public static int getStatusBarHeight(Context context) {
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        // getIdentifier returns 0 when the dimen is absent, which leaves the height at 0.
        int resourceID = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceID > 0) {
            statusBarHeight = context.getResources().getDimensionPixelSize(resourceID);
        }
        return statusBarHeight;
    }

    public static void setViewVisible(View v) {
        if (v == null) {
            return;
        }
        // Below API 19 there is no bar to draw under, so the placeholder is hidden.
        if (!isSupported()) {
            v.setVisibility(View.GONE);
            return;
        }
        v.setVisibility(View.VISIBLE);
    }

    public static void setViewGone(View v) {
        if (v == null) {
            return;
        }
        v.setVisibility(View.GONE);
    }

    /**@return 至少4.4的可支持状态栏*/
    public static boolean isSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**布局延伸到状态栏下方，并把状态栏设为纯透明*/
    private static void setStatusBarTransparent(Window window) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        try {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // setStatusBarColor has no effect while the translucent flag is set, so the flag added
            // by setTranslucentStatus is cleared here.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } catch (Exception ignored) {
        }
    }
}
