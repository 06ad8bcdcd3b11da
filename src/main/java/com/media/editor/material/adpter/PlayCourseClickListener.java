/*
 * Forwards a tap on a course card to the adapter's click listener, using the position captured
 * when the card was bound; with no listener set, the tap is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

class PlayCourseClickListener implements View.OnClickListener {
    final PlayCourseAdapter adapter;
    final int position;

    PlayCourseClickListener(PlayCourseAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.onCourseClick(position);
        }
    }
}
