package com.media.editor.Course;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Dimmed full-screen backdrop of a course hint; show() puts it in its own dialog, which the hint's
 * title bar (HintTitleBar) closes.
 */
public class HintFLBg extends FrameLayout {

    Dialog dialog;

    public HintFLBg(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
    }

    public HintFLBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x99000000);
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
            dialog.setContentView(this);
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
