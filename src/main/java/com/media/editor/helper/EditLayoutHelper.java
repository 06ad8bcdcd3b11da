package com.media.editor.helper;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.fragment.SlideController;
import com.media.editor.view.EditMenuBarRl;

import common.logger.Logger2;

/**
 * Edit-page layout helper: holds the edit page's content layout, menu bar and slide area, and
 * shows the one-time guide bubble after an interlude subtitle is inserted ({@link #a(float)},
 * called with the subtitle's vertical centre inside the content layout). The bubble hides on tap
 * or after a few seconds; stop()/release() remove it.
 */
public class EditLayoutHelper {
    private static final String TAG = "EditLayoutHelper";
    private static final long GUIDE_MS = 3000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SlideController slideController;
    private boolean fromHome;
    private RelativeLayout contentLayout;
    private EditMenuBarRl menuBar;
    private FrameLayout container;
    private TextView guideView;
    private final Runnable hideRunnable = this::hideGuide;

    public void init() {
        hideGuide();
    }

    public void bind(SlideController slideController, boolean fromHome, RelativeLayout contentLayout, EditMenuBarRl menuBar) {
        this.slideController = slideController;
        this.fromHome = fromHome;
        this.contentLayout = contentLayout;
        this.menuBar = menuBar;
    }

    public void setContainer(FrameLayout container) {
        this.container = container;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public SlideController getSlideController() {
        return slideController;
    }

    public EditMenuBarRl getMenuBar() {
        return menuBar;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /** Interlude subtitle guide at centreY (px inside the content layout). */
    public void showSubtitleGuide(float centreY) {
        if (contentLayout == null) {
            return;
        }
        hideGuide();
        TextView tv = new TextView(contentLayout.getContext());
        tv.setText(R.string.click_edit_subtitle);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(13f);
        float density = contentLayout.getResources().getDisplayMetrics().density;
        int pad = (int) (8 * density);
        tv.setPadding(pad * 2, pad, pad * 2, pad);
        tv.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xE6FF5A5F);
        bg.setCornerRadius(pad * 2);
        tv.setBackground(bg);
        tv.setOnClickListener(v -> hideGuide());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Below the subtitle's centre, clear of the subtitle text itself.
        lp.topMargin = Math.max(0, (int) (centreY + 24 * density));
        contentLayout.addView(tv, lp);
        guideView = tv;
        handler.postDelayed(hideRunnable, GUIDE_MS);
        Logger2.d(TAG, "subtitle guide at " + centreY);
    }

    public void hideGuide() {
        handler.removeCallbacks(hideRunnable);
        if (guideView != null && guideView.getParent() instanceof ViewGroup) {
            ((ViewGroup) guideView.getParent()).removeView(guideView);
        }
        guideView = null;
    }

    public boolean isGuideShowing() {
        return guideView != null && guideView.getVisibility() == View.VISIBLE;
    }

    public void stop() {
        hideGuide();
    }

    public void release() {
        hideGuide();
        slideController = null;
        contentLayout = null;
        menuBar = null;
        container = null;
    }
}
