/*
 * Runnable that gets the owner's cover bitmap and sets it on the group holder's cover image;
 * because it touches a view, it has to run on the UI thread.
 */
package com.media.editor.material.newlut;

import android.graphics.Bitmap;

class GroupBitmapLoader implements Runnable {
    final NewLutFragment.LutTypeHolder holder;

    GroupBitmapLoader(NewLutFragment.LutTypeHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        Bitmap bitmap = holder.owner.coverProvider.getCoverBitmap();
        holder.coverView.setImageBitmap(bitmap);
    }
}
