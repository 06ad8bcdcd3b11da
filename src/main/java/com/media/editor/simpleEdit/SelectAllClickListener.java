/*
 * Click handler that switches the fragment's adapter into drag mode and refreshes every row so the
 * new mode shows at once; DragSortCallback.clearView switches it off again.
 */
package com.media.editor.simpleEdit;

import android.view.View;

class SelectAllClickListener implements View.OnClickListener {
    final Fragment_MultiJoint fragment;

    SelectAllClickListener(Fragment_MultiJoint fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.adapter.setDragMode(true);
        fragment.adapter.notifyDataSetChanged();
    }
}
