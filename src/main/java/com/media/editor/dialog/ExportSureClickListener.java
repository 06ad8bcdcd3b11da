package com.media.editor.dialog;

import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

/**
 * "Export" on the export dialog of the older UI: the selected row decides the export, through the
 * VIP check of the selector (event type 2 custom, 0 the publish size at the size limit, 1 the
 * recommended size at theoryBit).
 */
class ExportSureClickListener implements View.OnClickListener {
    final ExportQualitySelector selector;
    final long theoryBit;

    ExportSureClickListener(ExportQualitySelector selector, long theoryBit) {
        this.selector = selector;
        this.theoryBit = theoryBit;
    }

    @Override
    public void onClick(View v) {
        if (selector.exportDialog != null) {
            selector.exportDialog.dismiss();
        }
        String name = selector.qualityAdapter.getSelectedName();
        if (name != null && name.contains(ResourceUtil.getString(R.string.custom))) {
            selector.checkVipAndExport(2);
        } else if (name != null && name.contains(ResourceUtil.getString(R.string.publish))) {
            selector.checkVipAndExport(0);
        } else {
            selector.checkVipAndExport(1);
        }
    }
}
