/*
 * Applies fresh scan results to whichever list the owner is showing, then refreshes the current
 * adapter and shows a media-updated toast for 1000 ms. The mixed list is rebuilt through
 * showAllTab. Otherwise the video or image results replace the owner's list and are sorted by
 * last-modified time, and a follow-up runnable clears the empty hint when the list has items.
 */
package com.media.editor.fragment;

import android.view.View;

import com.media.editor.R;
import com.media.editor.scan.MediaListHelper;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class ScanUpdateRunnable implements Runnable {
    final ScanPostRunnable parent;

    ScanUpdateRunnable(ScanPostRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        // The flag is static, so resetting it here affects every Fragment_SelectItems instance.
        Fragment_SelectItems.initialLoad = false;
        // While the mixed list is showing, results go to it, and the video and image lists stay
        // untouched.
        if (parent.listener.owner.allContainer.getVisibility() == View.VISIBLE) {
            parent.listener.owner.showAllTab(false);
        } else if (parent.listener.owner.videoListView.getVisibility() == View.VISIBLE) {
            // The owner's field now refers to the source's own videoResults list object.
            parent.listener.owner.videoList = parent.listener.owner.folderInfo.source.videoResults;
            MediaListHelper.sortByLastModified(parent.listener.owner.videoList);
            parent.listener.owner.videoAdapter.notifyDataSetChanged();
            parent.listener.owner.currentAdapter = parent.listener.owner.videoAdapter;
            if (parent.listener.owner.handler != null) {
                // Posting delays the hint check until this run, including the adapter refresh and
                // the toast, has finished.
                parent.listener.owner.handler.post(new TopListEmptyRunnable(this));
            }
        } else {
            // Same as the video branch, using the source's imageResults list.
            parent.listener.owner.imageList = parent.listener.owner.folderInfo.source.imageResults;
            MediaListHelper.sortByLastModified(parent.listener.owner.imageList);
            parent.listener.owner.imageAdapter.notifyDataSetChanged();
            parent.listener.owner.currentAdapter = parent.listener.owner.imageAdapter;
            if (parent.listener.owner.handler != null) {
                parent.listener.owner.handler.post(new BottomListEmptyRunnable(this));
            }
        }
        // currentAdapter was set in both list branches. In the mixed list branch showAllTab sets it.
        parent.listener.owner.currentAdapter.notifyDataSetChanged();
        ToastUtils.showToast(ResourceUtil.getString(R.string.media_update_over), 1000);
    }
}
