/*
 * Main-thread step that stores a decoded thumbnail into the shared item list, then redraws the
 * list only when that row is on screen.
 */
package com.media.editor.material.lut;

import android.graphics.Bitmap;

class BitmapUpdateTask implements Runnable {
    final LutItemAdapter adapter;
    final Bitmap bitmap;
    final int position;

    BitmapUpdateTask(LutItemAdapter adapter, Bitmap bitmap, int position) {
        this.adapter = adapter;
        this.bitmap = bitmap;
        this.position = position;
    }

    @Override
    public void run() {
        if (adapter.layoutManager != null) {
            if (null != bitmap) {
                // Guards against the list shrinking between decode and post. A null bitmap skips
                // the store but can still redraw.
                if (position < adapter.getLutItems().size()) {
                    LutItem lutItem = adapter.getLutItems().get(position);
                    lutItem.bm = bitmap;
                }
            }
            int firstVisibleItem = adapter.layoutManager.findFirstVisibleItemPosition();
            int lastVisibleItem = adapter.layoutManager.findLastVisibleItemPosition();
            int j = position;
            // Position 5 with visible rows 3..8 redraws; position 12 does not.
            if (j >= firstVisibleItem && j <= lastVisibleItem) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
