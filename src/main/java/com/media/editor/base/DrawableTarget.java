/*
 * Glide target that stores a loaded drawable on its ActionDialog, sizes it to a square of the
 * given size, and shows it above the text of the dialog's iconTextView.
 */
package com.media.editor.base;

import android.graphics.drawable.Drawable;

class DrawableTarget extends com.bumptech.glide.request.target.SimpleTarget<Drawable> {
    final ActionDialog owner;
    final int size;
    DrawableTarget(ActionDialog owner, int size){
        this.owner = owner;
        this.size = size;
    }

    @Override
    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
        owner.iconDrawable = resource;
        // setCompoundDrawables draws with the drawable's existing bounds, so the bounds must be
        // set before the drawable is assigned.
        owner.iconDrawable.setBounds(0, 0, size , size);
        owner.iconTextView.setCompoundDrawables(null, resource, null, null);
    }
}
