/*
 * Click listener for one MediaTagDialog cell: forwards the position fixed at bind time to the
 * adapter's item listener and does nothing when no listener is set.
 */
package com.media.editor.dialog;

import android.view.View;

class MediaTagItemClickHandler implements View.OnClickListener {


    final MediaTagDialog.MediaTagAdapter adapter;
    final int pos;

    MediaTagItemClickHandler(MediaTagDialog.MediaTagAdapter adapter, int pos) {
        this.adapter = adapter;
        this.pos = pos;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onItemClick(pos);
        }
    }

}
