package com.solradex.wukongtv.module.title;

import android.view.View;
import android.widget.TextView;

import com.login.R;

/**
 * Title bar of the account screens over an included title layout (ids title_back, title_text,
 * title_menu). Subclasses say what back and menu do.
 */
public abstract class TitleBarView {
    protected final View view;
    private TextView backView;
    private TextView titleView;
    private View menuView;

    public TitleBarView(View view) {
        this.view = view;
    }

    /** Looks up the bar's views and wires the clicks. */
    public void analyzeView() {
        if (view == null) {
            return;
        }
        backView = view.findViewById(R.id.title_back);
        titleView = view.findViewById(R.id.title_text);
        menuView = view.findViewById(R.id.title_menu);
        if (backView != null) {
            backView.setOnClickListener(new BackClick(this));
        }
        if (menuView != null) {
            menuView.setOnClickListener(new MenuClick(this));
        }
        onHeaderShow();
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /** Text next to the back arrow. */
    public void setBackText(String text) {
        if (backView != null) {
            backView.setText(text);
        }
    }

    public void showBackButton() {
        if (backView != null) {
            backView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBackButton() {
        if (backView != null) {
            backView.setVisibility(View.GONE);
        }
    }

    public abstract void onBackClick();

    /** The menu button; nothing by default. */
    public void onMenuClick() {
    }

    /** After the bar's views are set up; nothing by default. */
    public void onHeaderShow() {
    }

    private static class BackClick implements View.OnClickListener {
        final TitleBarView bar;

        BackClick(TitleBarView bar) {
            this.bar = bar;
        }

        @Override
        public void onClick(View v) {
            bar.onBackClick();
        }
    }

    private static class MenuClick implements View.OnClickListener {
        final TitleBarView bar;

        MenuClick(TitleBarView bar) {
            this.bar = bar;
        }

        @Override
        public void onClick(View v) {
            bar.onMenuClick();
        }
    }
}
