/*
 * Runs on the UI thread after video info arrives. It rebuilds the detail pager and then refreshes
 * the fragment's views from fragment.recommend.
 */
package com.media.editor.detailpage;

import androidx.fragment.app.Fragment;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

class VideoInfoUiUpdater implements Runnable {
    final VideoInfoResponseHandler handler;

    VideoInfoUiUpdater(VideoInfoResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        if (handler.fragment.pagerAdapter != null) {
            // A new list is built each time, so setData bumps the adapter's generation and the
            // pager recreates its pages.
            List<Fragment> fragments = new ArrayList<Fragment>();
            fragments.add(CommentListFragment.newInstance(handler.fragment.recommend.getVid(), handler.fragment.recommend.getVideoUrl(), handler.fragment.recommend.qid, false, 3));
            // Two titles are passed, which setCommentCount needs, since it only edits an array of
            // length two.
            String[] titles = new String[]{ResourceUtil.getString(R.string.tab_video), ResourceUtil.getString(R.string.layout_fragment_notify)};
            handler.fragment.pagerAdapter.setData(fragments, titles);
        }

        handler.fragment.updateLikeAndComment();
        // The player is set up only when the request was made with showOnLoad true.
        if (handler.showOnLoad) {
            handler.fragment.setupPlayer();
        }
        handler.fragment.adjustPortraitHeight(false);
        // isActive is set only after the pager and views above have been updated.
        handler.fragment.isActive = true;
        handler.fragment.bindCoverTag();
    }
}
