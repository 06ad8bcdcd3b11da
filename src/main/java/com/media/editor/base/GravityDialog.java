/*
 * Dialog that shows a view built by the caller at full size, in a window anchored at a given
 * gravity, bottom by default. setupWindow picks the animation and width from that gravity. Bottom
 * slides up at full screen width, center scales in at the width the theme gives, and any other
 * gravity gets no animation from this class and 90% of the screen width.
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

public class GravityDialog extends Dialog {

    private int gravity = Gravity.BOTTOM;

    public GravityDialog(Context context, View view) {
        super(context, R.style.DialogFullTransparentSlideUp);
        this.gravity = Gravity.BOTTOM;
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    public GravityDialog(Context context, View view, int gravity) {
        super(context, R.style.DialogFullTransparentSlideUp);
        this.gravity = gravity;
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setupWindow();
    }

    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(this.gravity);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getApplicationContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        int dialogWidth = dm.widthPixels;
        if (Gravity.BOTTOM == this.gravity) {
            window.setWindowAnimations(R.style.AnimaDialogSlideUp);
            setDialogWidth(dialogWidth);
        } else if (Gravity.CENTER == this.gravity) {
            // No width is set here, so centered dialogs keep the width already in the window's
            // attributes.
            window.setWindowAnimations(R.style.AnimaDialogScale);
        } else {
            // This uses integer math: a 1080 px wide display gives 972 px, and a 1081 px one also
            // rounds down to 972.
            setDialogWidth((dialogWidth * 9) / 10);
        }
    }

    private void setDialogWidth(int dialogWidth) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = dialogWidth;
        window.setAttributes(params);
    }
}
