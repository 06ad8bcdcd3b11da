/*
 * Forwards a tap on a wordart style row to the adapter's OnStyleClickListener with the position
 * fixed at bind time; ignored while unset.
 */
package com.media.editor.material.adpter;

import android.view.View;

class WordartStyleClickListener implements android.view.View.OnClickListener {
   final WordartStyleAdapter adapter;

    final int position;

    WordartStyleClickListener( WordartStyleAdapter adapter,  int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(position);
    }
}
