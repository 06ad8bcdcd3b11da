/*
 * Forwards a tap on a PlayCourseRecyclerAdapter card to the adapter's listener with the position
 * captured at bind time. The listener is read at tap time, and if none is set the tap is ignored.
 */
package com.media.editor.homepage.adapter;

import android.view.View;

class PlayCourseItemClickListener implements View.OnClickListener {
    final PlayCourseRecyclerAdapter adapter;
    final int position;

    PlayCourseItemClickListener(PlayCourseRecyclerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position);
        }
    }
}
