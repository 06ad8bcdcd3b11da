/*
 * Shows centered text toasts through one shared CustomToast. Every show variant goes through
 * showToastInternal. It creates the toast on first use with the application context. On each call
 * it sets the duration and gravity, inflates a fresh toast_layout, puts the text into txt_toast,
 * attaches the view and shows it; any exception is printed and swallowed. cancel hides the current
 * toast, and clearToast drops all three static references so the next show builds a new toast.
 */
package com.media.editor.util;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.engine.logger.R;
import com.media.editor.MediaApplication;
import com.media.editor.helper.CustomToast;

public class ToastUtils {

    @SuppressLint("StaticFieldLeak")
    private static CustomToast toast;
    @SuppressLint("StaticFieldLeak")
    private static ViewGroup toastView;
    @SuppressLint("StaticFieldLeak")
    private static TextView toastText;

    /**
     * Throwing keeps the class static-only, even when it is instantiated through reflection.
     */
    private ToastUtils() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    public static void showShortToast(String text) {
        showToastInternal(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        showToastInternal(text, Toast.LENGTH_LONG);
    }

    public static void show(String text) {
        showToastInternal(text, Toast.LENGTH_SHORT);
    }

    public static void showLong(String text) {
        showToastInternal(text, Toast.LENGTH_LONG);
    }

    /* 收起正在显示的提示 */
    public static void cancel() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(String text, int duration) {
        showToastInternal(text, duration);
    }

    private static void showToastInternal(String text, int duration) {
        try {
            if (toast == null) {
                // Using the application context keeps this static reference from holding an
                // Activity.
                toast = new CustomToast(MediaApplication.getInstance().getApplicationContext());
            }
            toast.setDuration(duration);
            toast.setGravity(Gravity.CENTER, 0, 0);
            // A new view is inflated on every call, replacing the one from the previous call.
            toastView = (ViewGroup) LayoutInflater.from(MediaApplication.getInstance().getApplicationContext()).inflate(R.layout.toast_layout, null);
            // 若布局已挂在 WindowManager 上，先移除
            if (toastView.getParent() != null && toastView.getParent() instanceof WindowManager) {
                ((WindowManager) toastView.getParent()).removeView(toastView);
            }
            toastText = (TextView) toastView.findViewById(R.id.txt_toast);
            if (toastText != null) {
                toastText.setText(text);
            }
            if (toastView != null) {
                toast.setView(toastView);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearToast() {
        // Does not cancel a toast already on screen; only the next show is affected.
        toast = null;
        toastView = null;
        toastText = null;
    }
}
