/*
 * Builds a cancelable dialog that inflates an empty layout, pins its window to the bottom of the
 * screen and stretches it to the full display width with the add-panel window animation. The
 * constructor sets the content view first and then calls setupWindow, which reads the display
 * metrics and passes the pixel width to setWidth.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.media.editor.R;

public class AddBottomDialog extends Dialog {
    public AddBottomDialog(Context context) {
        super(context, R.style.DialogFullTransparentEdit);
        View contentView = getLayoutInflater().inflate(R.layout.dialog_null, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The content fills the width and wraps its height, so the visible height comes from the
        // inflated layout.
        setContentView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupWindow();
    }

    /**
     * 设置Dialog的定位数据神马的
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics display = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext()
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        // Metrics come from the default display through the application context, so widthPixels is
        // the whole display width, e.g. 1080 on a 1080-pixel-wide screen.
        windowManager.getDefaultDisplay().getMetrics(display);
        int windowWidth = display.widthPixels; // 屏幕的宽度
        window.setWindowAnimations(R.style.AnimaDialogAdd);
        setWidth(windowWidth);
    }

    /**
     * 设置Window的宽度
     *
     * @param width
     */
    private void setWidth(int width) {
        Window window = getWindow();
        // Changing the width field alone does not resize the window; setAttributes must follow for
        // the window to apply it.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = width;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();

    }
}
