/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout; no registry serves the 1.x
 * artifact this app was built with): a small pull-to-refresh / load-more container written from the
 * app's calls only.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

/** Footer with a small spinner that runs while loading more. */
public class BallPulseFooter extends FrameLayout implements RefreshFooter {
    private final ProgressBar spinner;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        spinner = new ProgressBar(context);
        spinner.setIndeterminate(true);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(spinner, new LayoutParams(size, size, Gravity.CENTER));
        spinner.setVisibility(INVISIBLE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onStateChanged(RefreshLayout layout, RefreshState oldState, RefreshState newState) {
        spinner.setVisibility(newState == RefreshState.Loading || newState == RefreshState.ReleaseToLoad
                ? VISIBLE : INVISIBLE);
    }

    /** Hides the spinner; a short pause on success lets the user see the list settle. */
    @Override
    public int onFinish(RefreshLayout layout, boolean success) {
        spinner.setVisibility(INVISIBLE);
        return success ? FINISH_HOLD_MS : 0;
    }

    private static final int FINISH_HOLD_MS = 300;
}
