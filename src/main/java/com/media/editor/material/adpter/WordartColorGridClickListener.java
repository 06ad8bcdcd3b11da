/*
 * Forwards a tap on a word-art color grid item to the adapter's onItemClick, using the position
 * captured in getView. If no listener is registered, the tap is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class WordartColorGridClickListener implements View.OnClickListener {
    final WordartColorGridAdapter adapter;
    final int position;

    WordartColorGridClickListener(WordartColorGridAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null){
            adapter.listener.onItemClick(position);
        }
        
    }
}
