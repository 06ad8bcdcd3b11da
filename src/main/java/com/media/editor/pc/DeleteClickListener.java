/*
 * Starts deleting a list row: a click opens a confirmation dialog, and its confirm button is wired
 * to DeleteDialogListener, which carries this adapter, item and position along.
 */
package com.media.editor.pc;

import android.view.View;

import com.media.editor.R;

class DeleteClickListener implements View.OnClickListener {

    final PCMsgAdapter adapter;
    final PCMsgData data;
    /**
     * This is the position at bind time; it is not updated if rows shift before the click.
     */
    final int position;

    DeleteClickListener(PCMsgAdapter adapter, PCMsgData data, int position) {
        this.adapter = adapter;
        this.data = data;
        this.position = position;
    }

    @Override public void onClick(View v) {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(adapter.context, R.style.BottomSheetDialogStyle);
        dialog.show();
        dialog.setOnButtonClickListener(new DeleteDialogListener(this));
    }
}
