/*
 * Handles a tap on an outline template icon. It reads the view holder that bindItem stored in the
 * icon's tag and makes that template the adapter's selection. It then applies the template to the
 * split screen and rebinds every item so the highlight moves, and asks the callback to center the
 * item.
 */
package com.media.editor.simpleEdit.split;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.helper.StatisticsHelper;

class OutlineItemClickListener implements View.OnClickListener {
    final SplitOutlineAdapter owner;

    OutlineItemClickListener(SplitOutlineAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        try {
            // holder.position is already the wrapped index into items, so it addresses both the
            // adapter selection and the centered item; a missing or wrong tag ends in the catch
            // and is only printed.
            SplitOutlineAdapter.OutlineViewHolder holder = (SplitOutlineAdapter.OutlineViewHolder) view.getTag();
            owner.setSelectedIndex(holder.position);
            owner.splitScreen.setOutLine(holder.item);
            owner.notifyDataSetChanged();
            owner.callback.centerItem(holder.position, false);
            if (!MediaApplication.isOverSea()) {
                StatisticsHelper.onEvent(owner.context, "qhme_splitscreen_outline_change");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
