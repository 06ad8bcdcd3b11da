/*
 * On run, resets a SoundFragment's list: every PlayableItem is marked as not playing, the adapter
 * is attached to the recycler again, and notifyDataSetChanged redraws all rows.
 */
package com.media.editor.material.audio.sound;

/**
 * 刷新音效列表状态的Runnable
 */
class RefreshListRunnable implements Runnable {
    final SoundFragment fragment;

    RefreshListRunnable(SoundFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // 重置所有音效的播放状态
        if (fragment.playableItems != null) {
            for (PlayableItem item : fragment.playableItems) {
                item.setPlaying(false);
            }
        }
        // 重新设置适配器并通知数据变化
        if (fragment.soundRecycler != null && fragment.soundAdapter != null) {
            // Setting the same adapter again makes the RecyclerView drop its current item views
            // and bind them afresh.
            fragment.soundRecycler.setAdapter(fragment.soundAdapter);
        }
        if (fragment.soundAdapter != null) {
            fragment.soundAdapter.notifyDataSetChanged();
        }
    }
}
