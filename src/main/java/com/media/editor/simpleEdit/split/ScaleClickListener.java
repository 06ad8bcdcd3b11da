/*
 * Handles taps on a scale label. It reads the ScaleViewHolder that bindHolder stored as the view's
 * tag, marks that position as selected and applies its scale, then rebinds every item so the
 * highlight moves.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

class ScaleClickListener implements View.OnClickListener {

    final SplitScaleAdapter adapter;

    ScaleClickListener(SplitScaleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override public void onClick(View v) {
        // A view without a holder tag fails the cast, and the exception is printed and the tap
        // ignored.
        try {
            final SplitScaleAdapter.ScaleViewHolder holder = (SplitScaleAdapter.ScaleViewHolder) v.getTag();
            adapter.setSelectedIndex(holder.position);
            adapter.applyScale(holder.scale);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
