/*
 * Forwards a tap on a PlayCourseProductAdapter card to the adapter's listener, looked up at tap
 * time, with the position fixed at bind. If no listener is set, nothing happens.
 */
package com.media.editor.homepage.adapter;

import android.view.View;

class PlayCourseProductItemClickListener implements View.OnClickListener {
    final PlayCourseProductAdapter adapter;
    final int position;

    PlayCourseProductItemClickListener(PlayCourseProductAdapter adapter, int position) {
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
