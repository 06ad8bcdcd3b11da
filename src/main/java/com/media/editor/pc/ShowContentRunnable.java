/*
 * Applies a loaded page on the UI thread: for a refresh it empties cacheList and resets lastId,
 * then passes the page to showContent to append.
 */
package com.media.editor.pc;

import java.util.List;

class ShowContentRunnable implements Runnable {

    final PCMsgLoadCallback callback;
    final List<PCMsgData> list;

    ShowContentRunnable(PCMsgLoadCallback callback, List<PCMsgData> list) {
        this.callback = callback;
        this.list = list;
    }

    @Override public void run() {
        // Items added after refresh cleared the list are dropped again here.
        if (callback.clearExisting) {
            callback.fragment.lastId = "";
            if (null != callback.fragment.cacheList) {
                int curSize = callback.fragment.cacheList.size();
                callback.fragment.cacheList.clear();
                callback.fragment.adapter.notifyItemRangeRemoved(0, curSize);
                callback.fragment.adapter.notifyDataSetChanged();
            }
        }
        callback.fragment.showContent(list);
    }
}
