/*
 * Shows a "no more" toast when a folder's horizontal media strip comes to rest at its last item
 * after a scroll with positive dx. The direction is kept in the fragment's shared scrolledDown
 * field, so every folder strip reads and writes one flag.
 */
package com.media.editor.fragment;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.helper.ToastHelper;
import com.media.editor.util.ResourceUtil;

class FolderScrollListener extends RecyclerView.OnScrollListener {
    final MediaFolderFragment fragment;

    FolderScrollListener(MediaFolderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The cast requires a LinearLayoutManager, which addFolder installs on every strip this
        // listener is attached to.
        LinearLayoutManager lm = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (newState == RecyclerView.SCROLL_STATE_IDLE
                && lm.findLastVisibleItemPosition() == lm.getItemCount() - 1 && fragment.scrolledDown) {
            ToastHelper.showToastOnUi(fragment.getActivity(), ResourceUtil.getString(R.string.no_more));
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Any event with dx of zero or less clears the flag, so the toast needs the latest
        // movement to be positive.
        fragment.scrolledDown = dx > 0;
    }
}
