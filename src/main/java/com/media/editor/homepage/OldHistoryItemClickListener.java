/*
 * Opens the detail page for a tapped history row. The adapter reports a position, which indexes
 * WatchHistoryOldFragment's historyList directly, and that row's id (turned into a String), url
 * and thumb are set on a new DetailFragment, which is then started.
 */
package com.media.editor.homepage;

import com.media.editor.detailpage.DetailFragment;
import com.media.editor.fragment.FragmentNavigator2;
import com.media.editor.homepage.adapter.MyWatchHistoryItemAdapter;

class OldHistoryItemClickListener implements MyWatchHistoryItemAdapter.OnItemClickListener {
    final WatchHistoryOldFragment fragment;

    OldHistoryItemClickListener(WatchHistoryOldFragment fragment) {
        this.fragment = fragment;
    }

    // 点击条目跳转详情页
    @Override
    public void onItemClick(int position) {
        DetailFragment detailFragment = new DetailFragment();
        detailFragment.setVideoData(fragment.historyList.get(position).getId() + "", fragment.historyList.get(position).getUrl(), fragment.historyList.get(position).getThumb());
        FragmentNavigator2.startFragment(detailFragment, 0, 0, 0, 0);
    }
}
