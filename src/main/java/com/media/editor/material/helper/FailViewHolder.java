/*
 * Wraps the failure and retry layout inside a given root view. The four child views are looked up
 * once in the constructor, and the setters write text to them. A null root, or an id missing from
 * the layout, leaves the matching view null; its setter then does nothing and its getter returns
 * null.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * 重新加载 布局 辅助类
 */
public class FailViewHolder {
    private View rootView;
    private RelativeLayout failLayout;
    private TextView titleView;
    private TextView contentView;
    private Button button;

    public FailViewHolder(View rootView) {
        this.rootView = rootView;
        bindViews();
    }

    private void bindViews() {
        if (rootView == null) return;

        failLayout = rootView.findViewById(R.id.rlFail);
        titleView = rootView.findViewById(R.id.tvTitle);
        contentView = rootView.findViewById(R.id.tvContent);
        button = rootView.findViewById(R.id.btn);
    }

    public void setTitle(String text) {
        if (titleView != null) titleView.setText(text);
    }

    public void setContent(String text) {
        if (contentView != null) contentView.setText(text);
    }

    public void setButtonText(String text) {
        if (button != null) button.setText(text);
    }
    
    public TextView getTitleView() {
        return titleView;
    }
    
    public TextView getContentView() {
        return contentView;
    }
    
    /**
     * Returns the Button typed as a TextView, which Button extends.
     */
    public TextView getButton() {
        return button;
    }
    
    public RelativeLayout getFailLayout() {
        return failLayout;
    }
}
