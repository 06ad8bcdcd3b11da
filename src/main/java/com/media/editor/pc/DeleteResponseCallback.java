/*
 * Applies the result of the delete request to the list. On success and on failure alike, it
 * removes the row at the stored position from the adapter's items and notifies the RecyclerView.
 * When that leaves the list empty, it asks the fragment to reload. The adapter, position and
 * fragment are all reached through the chain parent.parent.
 */
package com.media.editor.pc;

import com.media.editor.http.HttpCallback;

import common.logger.Logger2;

class DeleteResponseCallback extends HttpCallback {

    final DeleteDialogListener parent;

    DeleteResponseCallback(DeleteDialogListener parent) {
        this.parent = parent;
    }

    @Override public void onResponse(String response) {
        // The size check skips removal when the stored position is already past the end, e.g.
        // position 3 when only 3 items are left.
        if (parent.parent.adapter.items != null
            && parent.parent.adapter.items.size() > parent.parent.position) {
            parent.parent.adapter.items.remove(parent.parent.position);
            parent.parent.adapter.notifyItemRemoved(parent.parent.position);
            parent.parent.adapter.notifyDataSetChanged();

            if (parent.parent.adapter.items.size() == 0 && parent.parent.adapter.fragment != null) {
                parent.parent.adapter.fragment.refresh();
            }
        }
    }

    @Override public void onFailure(int errorCode, String message) {
        Logger2.debug(" PCMsgAdapter ", " mList.size : " + parent.parent.adapter.items.size() + "  position: " + parent.parent.position);
        if (parent.parent.adapter.items != null && parent.parent.adapter.items.size() > parent.parent.position) {
            parent.parent.adapter.items.remove(parent.parent.position);
            parent.parent.adapter.notifyItemRemoved(parent.parent.position);
            parent.parent.adapter.notifyDataSetChanged();

            if (parent.parent.adapter.items.size() == 0 && parent.parent.adapter.fragment != null) {
                parent.parent.adapter.fragment.refresh();
            }
        }
    }
}
