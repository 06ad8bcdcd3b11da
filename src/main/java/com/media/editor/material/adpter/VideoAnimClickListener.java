/*
 * Forwards a tap on a video animation row to the adapter's OnItemClickListener. It passes the
 * position captured at bind time and the root layout of the holder bound then. If no listener is
 * registered, the tap is ignored.
 */
package com.media.editor.material.adpter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

class VideoAnimClickListener implements View.OnClickListener {
    final VideoAnimAdapter adapter;
    final int position;
    final RecyclerView.ViewHolder holder;

    VideoAnimClickListener(VideoAnimAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position,((VideoAnimAdapter.VideoAnimViewHolder)holder).rootLayout);
        }
    }
}
