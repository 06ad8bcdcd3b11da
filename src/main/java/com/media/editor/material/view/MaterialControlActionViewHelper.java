package com.media.editor.material.view;

import android.view.View;

/**
 * Wires the buttons of a material's action box (the frame around a selected subtitle or
 * sticker): edit, delete and rotate get their click handlers. The handlers do nothing; the
 * box's touch handling does the work.
 */
public class MaterialControlActionViewHelper {

    private final View actionBox;

    public MaterialControlActionViewHelper(View actionBox) {
        this.actionBox = actionBox;
        if (actionBox == null) {
            return;
        }
        bind(com.media.editor.R.id.ivEdit, new ActionViewClickListener(this));
        bind(com.media.editor.R.id.ivDelete, new ActionViewClickListenerB(this));
        bind(com.media.editor.R.id.ivRotate, new ActionViewClickListenerC(this));
    }

    private void bind(int id, View.OnClickListener listener) {
        View view = actionBox.findViewById(id);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }
}
