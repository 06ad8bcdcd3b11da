/*
 * Looks up the title text and the cancel and confirm buttons from a root view once, in the
 * constructor, and offers title text and alpha setters. Null-safe setters skip a missing title.
 * The cancel and confirm ids must resolve to ImageView views, because the lookup result is typed
 * to those fields.
 */
package com.media.editor.material.helper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.media.editor.R;

public class TitleBarHolderAlt {
    private View root;

    private TextView titleView;
    private ImageView cancelButton, confirmButton;

    public TitleBarHolderAlt(View view) {
        this.root = view;
        bindViews();
    }

    /**
     * With a null root, every view field stays null, and the getters return null.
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
