package com.media.editor.dialog;

import com.media.editor.R;
import com.media.editor.homepage.QualityAdapter;
import com.media.editor.homepage.QualityItem;
import com.media.editor.util.ResourceUtil;

/**
 * A row of the export dialog of the older UI: the "custom" row opens the custom resolution and
 * bitrate page; other rows are only selected (by the adapter).
 */
class ExportItemClickListener implements QualityAdapter.OnItemClickListener {
    final ExportQualitySelector selector;

    ExportItemClickListener(ExportQualitySelector selector) {
        this.selector = selector;
    }

    @Override
    public void onItemClick(int position, QualityItem item) {
        if (item != null && item.title != null && item.title.contains(ResourceUtil.getString(R.string.custom))) {
            selector.openCustomSettings();
        }
    }
}
