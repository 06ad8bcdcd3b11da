/*
 * Sends a tap on a list item to the dialog's selectItem, with the tapped position, the tapped view
 * and true as the third argument.
 */
package com.media.editor.record;

import android.view.View;
import android.widget.AdapterView;

class RecordItemClickListener implements AdapterView.OnItemClickListener {
    final RecordSubtitleDialog owner;

    RecordItemClickListener(RecordSubtitleDialog recordSubtitleDialog) {
        this.owner = recordSubtitleDialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        owner.selectItem(position, view, true);
    }
}
