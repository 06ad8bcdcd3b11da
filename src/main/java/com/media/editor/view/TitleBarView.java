package com.media.editor.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 输入页顶部标题栏：左边取消、中间标题、右边确定。子类实现 onConfirm / onCancel。
 * The bar's views are put into the given title layout (an empty container in the page layout).
 */
public abstract class TitleBarView implements View.OnClickListener {
    private final TextView titleView;

    public TitleBarView(View titleBarLayout) {
        View bar = titleBarLayout;
        if (titleBarLayout instanceof ViewGroup && titleBarLayout.findViewById(R.id.title_bar_title) == null) {
            bar = LayoutInflater.from(titleBarLayout.getContext()).inflate(R.layout.view_title_bar, (ViewGroup) titleBarLayout, false);
            ((ViewGroup) titleBarLayout).addView(bar);
        }
        titleView = bar == null ? null : (TextView) bar.findViewById(R.id.title_bar_title);
        View cancel = bar == null ? null : bar.findViewById(R.id.title_bar_cancel);
        View confirm = bar == null ? null : bar.findViewById(R.id.title_bar_confirm);
        if (cancel != null) {
            cancel.setOnClickListener(this);
        }
        if (confirm != null) {
            confirm.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_bar_confirm) {
            onConfirm();
        } else if (v.getId() == R.id.title_bar_cancel) {
            onCancel();
        }
    }

    public abstract void onConfirm();

    public abstract void onCancel();
}
