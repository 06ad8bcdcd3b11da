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
        // Cleared before any branch, so the flag resets even when the sub panel path is taken.
        Fragment_SelectItems.scanInProgress = false;
        // While a sub panel is showing, results go to it, and the top and bottom lists stay
        // untouched.
        if (parent.listener.owner.showingSubPanel) {
            parent.listener.owner.showScanResult(parent.listener.owner.scanHolder, null, null, null);
        } else if (parent.listener.owner.topTabView.getVisibility() == View.VISIBLE) {
            parent.listener.owner.topList = parent.listener.owner.scanHolder.group.videoResults;
            MediaListHelper.sortByLastModified(parent.listener.owner.topList);
            parent.listener.owner.topAdapter.notifyDataSetChanged();
            parent.listener.owner.currentAdapter = parent.listener.owner.topAdapter;
            if (parent.listener.owner.handler != null) {
                // Posted rather than run now, so the search box check runs after the adapter
                // change is handled.
                parent.listener.owner.handler.post(new TopListEmptyRunnable(this));
            }
        } else {
            parent.listener.owner.bottomList = parent.listener.owner.scanHolder.group.imageResults;
            MediaListHelper.sortByLastModified(parent.listener.owner.bottomList);
            parent.listener.owner.bottomAdapter.notifyDataSetChanged();
            parent.listener.owner.currentAdapter = parent.listener.owner.bottomAdapter;
            if (parent.listener.owner.handler != null) {
                parent.listener.owner.handler.post(new BottomListEmptyRunnable(this));
            }
        }
        // currentAdapter was set in both list branches. In the sub panel branch it keeps its
        // earlier value.
        parent.listener.owner.currentAdapter.notifyDataSetChanged();
        if (parent.listener.owner.dcController != null) {
            parent.listener.owner.dcController.refresh();
        }
        if (parent.listener.owner.kzPanel != null) {
            parent.listener.owner.kzPanel.refresh();
        }
        if (parent.listener.owner.aiSubtitleView != null) {
            parent.listener.owner.aiSubtitleView.reset();
        }
        // Loading clears only after every panel refresh has run.
        parent.listener.owner.loading = false;
        ToastUtils.showToast(ResourceUtil.getString(R.string.media_update_over), 1000);
    }
}
