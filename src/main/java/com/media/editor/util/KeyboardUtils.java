/*
 * Shows, hides and toggles the soft keyboard through InputMethodManager, and remembers the
 * keyboard height. The hide methods take a window token from an activity's decor view or from a
 * given view, while show and toggle get the manager from the application instance. The height
 * lives in a static field backed by one preference key, so saveKeyboardHeight and
 * getKeyboardHeight share it across the process.
 */
package com.media.editor.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.media.editor.MediaApplication;

/**
 * Keyboard Utils
 */
public class KeyboardUtils {

    public static void hideKeyboard(final Activity activity) {
        // peekDecorView does not create the decor, so before it exists there is no window to hide
        // the keyboard from and the call returns. Any view's token identifies the whole window, so
        // the focused child need not be found.
        final View view = activity.getWindow().peekDecorView();
        if (view == null) {
            return;
        }
        final Context context = view.getContext();
        View focusView = view;
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
    }

    public static void hideKeyboardFromView(final View v) {
        if (v == null) {
            return;
        }
        final Context context = v.getContext();
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 显示软键盘.
     */
    public static void showKeyboard(final View view) {
        final InputMethodManager imm = (InputMethodManager) MediaApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // showSoftInput acts on the focused view, so the view is made focusable and focused first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    /**
     * 切换软键盘显示状态.
     */
    public static void toggleKeyboard() {
        final InputMethodManager imm = (InputMethodManager) MediaApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // With SHOW_FORCED, a keyboard opened by this toggle stays up until it is hidden
        // explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 切换软键盘显示状态.
     */
    public static void toggleKeyboardVisibility() {
        final InputMethodManager imm = (InputMethodManager) MediaApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        // Makes the same call as toggleKeyboard.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 如果对应的软键盘是打开的，则隐藏，反之不隐藏.
     */
    public static void hideKeyboardOf(final View view) {
        final InputMethodManager imm = (InputMethodManager) MediaApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }



    // 当前键盘高度
    private static int keyboardHeight;

    /**
     * 保存键盘高度
     */
    public static void saveKeyboardHeight(final Context context, final int height) {
        // Skips the preference write when the height is unchanged and ignores negative heights;
        // zero is stored.
        if (keyboardHeight == height) {
            return;
        }
        if (height < 0) {
            return;
        }

        keyboardHeight = height;
        PreferenceUtil.put(context, "key_keyboard_height", keyboardHeight);
    }

    /**
     * 获取键盘高度
     */
    public static int getKeyboardHeight(final Context context) {
        // Zero doubles as "not loaded yet", so a saved height of 0 leads to a preference read on
        // every call.
        if (keyboardHeight == 0) {
            keyboardHeight = (int) PreferenceUtil.get(context, "key_keyboard_height", 0);
            return keyboardHeight;
        }
        return keyboardHeight;
    }
}
