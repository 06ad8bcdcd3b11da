/*
 * Forwards a tap on a typeface row to the adapter's OnTypefaceClickListener with the position
 * fixed at bind time; ignored while unset.
 */
package com.media.editor.material.adpter;

import android.view.View;

class WordartTypefaceClickListener implements android.view.View.OnClickListener {
   final WordartTypefaceAdapter adapter;

    final int position;

    WordartTypefaceClickListener(WordartTypefaceAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        if (adapter.clickListener != null)
            adapter.clickListener.onItemClick(position);
    }
}
