/*
 * Forwards a tap on a FocusChangeAdapter tile to the adapter's current listener with the position
 * fixed at bind time; does nothing while none is set.
 */
package com.media.editor.material.adpter;

import android.view.View;

class FocusChangeClickListener implements View.OnClickListener {
   final FocusChangeAdapter adapter;

    final int position;

    FocusChangeClickListener(FocusChangeAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(position);
    }
}
