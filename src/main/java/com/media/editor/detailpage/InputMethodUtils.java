/*
 * Static helpers around InputMethodManager. They show the soft keyboard for a view, hide it for a
 * view's window, and use reflection to clear the manager's view references tied to a given
 * context. Each helper returns early when its context or view argument is null.
 */
package com.media.editor.detailpage;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.media.editor.Course.CourseLogger;

import java.lang.reflect.Field;

/**
 * 软键盘工具类
 */
public class InputMethodUtils {
    public static void showSoftInput2(Context context, View view){
        if (context == null || view == null){
            return;
        }

        // The view is made focusable and focused first, because the input method is shown for the
        // focused view.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view,0 );
    }

    /**
     * 隐藏输入法
     */
    public static void hideSoftInput(Context context, View view){
        if (context == null || view == null){
            return;
        }
        InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token is used, so any view attached to the target window will do; a
        // detached view has no token.
        imm.hideSoftInputFromWindow(view.getWindowToken(),0 );
    }

    /**
     * 修复输入法泄露
     */
    public static void fixInputMethodLeak(Context context){
        if ( context == null ) return;

        InputMethodManager inputMethodManager = null;
        try {
            // The manager comes from the application context. A failure here is logged, and the
            // method ends if no manager was obtained.
            inputMethodManager = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        } catch (Throwable throwable) {
            CourseLogger.error(InputMethodUtils.class.getSimpleName(), "fixInputMethodManagerLeak.e = " + throwable.getMessage());
        }
        if (inputMethodManager == null){
            return;
        }

        // Field names are tried in order. A name that this platform lacks throws; the exception is
        // logged, and the loop moves on to the next name.
        String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView", "mLastSrvView"};
        Field declaredField = null;
        for (int i = 0; i < arr.length; i++) {
            try {
                declaredField = inputMethodManager.getClass().getDeclaredField(arr[i]);
                if (declaredField != null) {
                    if (!declaredField.isAccessible()) {
                        // setAccessible lets get and set reach private fields; if it throws, the
                        // catch below handles it.
                        declaredField.setAccessible(true);
                    }
                    Object obj = declaredField.get(inputMethodManager);
                    // Null or non-View values are skipped; instanceof is already false for null.
                    if (obj != null && obj instanceof View) {
                        View view = (View) obj;
                        if (view.getContext() == context) { // 被InputMethodManager持有引用的context是想要目标销毁的
                            declaredField.set(inputMethodManager, null); // 置空，破坏掉path to gc节点
                        } else {
                            // 不是目标context，不再继续处理
                            break;
                        }
                    }
                }
            } catch (Throwable t) {
                CourseLogger.error(InputMethodUtils.class.getSimpleName(), "fixInputMethodManagerLeak.e = " + t.getMessage());
            }
        }
    }
}
