/*
 * Forwards a tap on a word-art color list item to the adapter's onItemClick, with the position
 * captured when the row was bound. If no listener is set, the tap is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class WordartColorListClickListener implements View.OnClickListener {
    final WordartColorListAdapter adapter;
    final int position;

    WordartColorListClickListener(WordartColorListAdapter adapter, int position) {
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
