/*
 * Starts downloading the row's video when its action icon is clicked. It passes the item's url,
 * the local target path and the bind-time position to PCMsgAdapter.downloadVideo, with stop set to
 * true.
 */
package com.media.editor.pc;

import android.view.View;

class DownloadClickListener implements View.OnClickListener {

    final PCMsgAdapter adapter;
    final PCMsgAdapter.PCMsgViewHolder holder;
    final PCMsgData data;
    final String path;
    final int position;

    DownloadClickListener(PCMsgAdapter adapter, PCMsgAdapter.PCMsgViewHolder holder, PCMsgData data, String path, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.data = data;
        this.path = path;
        this.position = position;
    }

    @Override public void onClick(View view) {
        adapter.downloadVideo(holder, data.url, path, true, position);
    }
}
