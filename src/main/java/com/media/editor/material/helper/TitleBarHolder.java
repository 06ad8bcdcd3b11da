/*
 * Looks up a title bar's title text and its cancel and confirm buttons from a root view once, in
 * the constructor. The setters change the title's text and alpha. With a null root, or ids absent
 * from the layout, the getters return null and the setters do nothing.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

public class TitleBarHolder {
    private View root;

    private TextView titleView;
    private ImageView cancelButton, confirmButton;

    public TitleBarHolder(View view) {
        this.root = view;
        bindViews();
    }

    /**
     * Lookups happen only here, so a layout inflated later into the same root is not picked up.
     */
    private void bindViews() {
        if (root == null) {
            return;
        }

        cancelButton = root.findViewById(R.id.edit_ivCancel);
        confirmButton = root.findViewById(R.id.edit_ivConfirm);
        titleView = root.findViewById(R.id.edit_tvTitle);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleAlpha(float f) {
        if (titleView != null) {
            titleView.setAlpha(f);
        }
    }

    public TextView getTitleView() {
        return this.titleView;
    }

    public View getCancelButton() {
        return this.cancelButton;
    }

    public View getConfirmButton() {
        return this.confirmButton;
    }
}
