package com.media.editor.helper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import common.ThreadUtils2;
import common.logger.Logger2;

import java.lang.ref.WeakReference;

/********************************************************
 * 全局加载提示：在 Activity 内容区上盖一层半透明遮罩和转圈，遮罩拦截触摸，直到隐藏。
 * show/showLoading/start 显示，hide/hideLoading/dismiss 隐藏；showMask/hideMask 为同一遮罩。
 * The static create* methods build and show a plain ProgressDialog that the caller dismisses.
 *******************************************************/
public class LoadingHelper {

    private static final String TAG = "LoadingHelper";
    private static final int MASK_COLOR = 0x66000000;

    private static volatile LoadingHelper sInstance;

    /* init 设置的默认 Activity：show 传入的不是 Activity 时使用 */
    private WeakReference<Activity> defaultActivity;
    private WeakReference<View> maskView;

    public static LoadingHelper getInstance() {
        if (sInstance == null) {
            synchronized (LoadingHelper.class) {
                if (sInstance == null) {
                    sInstance = new LoadingHelper();
                }
            }
        }
        return sInstance;
    }

    /* ---------------- 对话框形式 ---------------- */

    public static ProgressDialog createProgressDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Activity activity = findActivity(context);
        if (activity == null || !activity.isFinishing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                Logger2.e(TAG, "show progress dialog failed: " + e);
            }
        }
        return dialog;
    }

    public static ProgressDialog createDialog(Context context) {
        return createProgressDialog(context);
    }

    public static ProgressDialog createLoadingDialog(Context context) {
        return createProgressDialog(context);
    }

    public static ProgressDialog showProgressDialog(Context context) {
        return createProgressDialog(context);
    }

    /* ---------------- 遮罩形式 ---------------- */

    public void init(Activity activity) {
        defaultActivity = activity == null ? null : new WeakReference<>(activity);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public void show(Context context) {
        Activity activity = findActivity(context);
        if (activity == null && defaultActivity != null) {
            activity = defaultActivity.get();
        }
        if (activity == null) {
            Logger2.w(TAG, "show-no activity, loading not shown");
            return;
        }
        final Activity target = activity;
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                attach(target);
            }
        });
    }

    public void showLoading(Context context) {
        show(context);
    }

    public void start(Context context) {
        show(context);
    }

    public void showMask(Context context) {
        show(context);
    }

    private void attach(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        View old = maskView == null ? null : maskView.get();
        if (old != null && old.getParent() != null && old.getContext() == activity) {
            old.setVisibility(View.VISIBLE);
            return;
        }
        detach();
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        FrameLayout mask = new FrameLayout(activity);
        mask.setBackgroundColor(MASK_COLOR);
        mask.setClickable(true);
        mask.setFocusable(true);
        ProgressBar progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        mask.addView(progressBar, lp);
        content.addView(mask, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mask.bringToFront();
        maskView = new WeakReference<View>(mask);
    }

    private void detach() {
        View view = maskView == null ? null : maskView.get();
        maskView = null;
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public boolean isShowing() {
        View view = maskView == null ? null : maskView.get();
        return view != null && view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    public void hide() {
        ThreadUtils2.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                detach();
            }
        });
    }

    public void hideLoading() {
        hide();
    }

    public void dismiss() {
        hide();
    }

    /* 带 Activity 的隐藏：遮罩只有一个，与 hide() 相同 */
    public void hideLoading(Context context) {
        hide();
    }

    public void dismiss(Context context) {
        hide();
    }

    public void hideMask() {
        hide();
    }

    /* 隐藏并回到初始状态 */
    public void reset() {
        hide();
    }

    /* 隐藏并放开 Activity 引用 */
    public void release() {
        hide();
        defaultActivity = null;
    }
}
