/*
 * Flips the selected flag of one tag in MediaTagDialog and refuses a fourth selection with a
 * toast.
 */
package com.media.editor.dialog;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class MediaTagToggleListener implements MediaTagDialog.MediaTagItemClickListener {


    final MediaTagDialog dialog;

    MediaTagToggleListener(MediaTagDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(int pos) {
        int selectedCount = 0;
        boolean toSelect = !dialog.tags.get(pos).isSelected();
        if (toSelect) {
            // at most 3 tags may be selected
            for (int i = 0; i < dialog.tags.size(); i++) {
                if (dialog.tags.get(i).isSelected()) {
                    selectedCount++;
                }
                // Counting stops at the third selected tag. For example, with tags 1, 4 and 6
                // selected, tapping tag 2 shows the toast and leaves it off, while with only two
                // selected it turns on.
                if (selectedCount == 3) {
                    ToastUtils.show(ResourceUtil.getString(R.string.select_max_3_tag_hint));
                    break;
                }
            }
            if (selectedCount < 3) {
                dialog.tags.get(pos).setSelected(true);
            }
        } else {
            // Deselecting a tag is always allowed.
            dialog.tags.get(pos).setSelected(false);
        }
        // Repaints every cell, which also rebinds each cell's click handler to its position.
        dialog.adapter.notifyDataSetChanged();
    }
}
