/*
 * Base for wrappers around a single View: subclasses supply analyzeView and clear, while showView
 * and hideView switch between VISIBLE and GONE.
 */
package com.solradex.framework.util.widget;

import android.view.View;

public abstract class GPCommonView {
    private View view;

    public GPCommonView(View view) {
        this.view = view;
    }

    public void showView() {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView() {
        // GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
        view.setVisibility(View.GONE);
    }

    public View getView() {
        return view;
    }

    public abstract void analyzeView();

    public abstract void clear();
}
