/*
 * Cancelable, full-width dialog that inflates the single-recommend layout and slides in from the
 * bottom with the add-panel animation. The constructor sets the content, configures the window,
 * then commits a back-stack transaction on the given platform FragmentManager under the tag
 * DetailFragment. setupWindow reads the default display width and passes it to setWidth, which
 * writes it to the window attributes.
 */
package com.media.editor.base;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.homepage.VideoListRecommend;

public class RecommendDialog extends Dialog {
    private View contentView;
    private TextView titleText;
    private TextView descText;

    public RecommendDialog(Context context, VideoListRecommend recommend, FragmentManager manager, Runnable delete, Runnable capture, Runnable finished) {
        super(context, R.style.DialogFullTransparentAddUp);
        View view = getLayoutInflater().inflate(R.layout.activity_sigle_recommend, null);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // The width matches the parent and the height wraps the content, so the layout decides how
        // tall the sheet is.
        setContentView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setupWindow();

        // The container id is read back from the inflated view, and the commit allows state loss
        // so it does not throw after state has been saved.
        manager.beginTransaction().add(view.findViewById(R.id.content_layut).getId(), null, "DetailFragment").addToBackStack("DetailFragment").commitAllowingStateLoss();
    }

    private void setupWindow() {

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics display = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) getContext()
                .getApplicationContext().getSystemService(
                        Context.WINDOW_SERVICE);
        // Metrics are for the whole default display, read through the application context.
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
        WindowManager.LayoutParams lp = window.getAttributes();
        // The width is in pixels; setAttributes must follow the field change for the window to
        // apply it.
        lp.width = width;
        window.setAttributes(lp);
    }

    @Override
    public void show() {
        super.show();

    }
}
