package com.media.editor.fragment;

import com.media.editor.widget.WatermarkDialog;

/**
 * The text-to-speech input dialog was confirmed with a text: its speech is saved to a file
 * (TtsSaveHelper); the dialog shows the result (showSaved / showSaveError) when the engine reports.
 */
class WatermarkDialogListener implements WatermarkDialog.Listener {
    final EditFragment fragment;

    WatermarkDialogListener(EditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String text) {
        if (!new TtsSaveHelper(fragment).save(text) && fragment.widgetDialog != null) {
            fragment.widgetDialog.showSaveError();
        }
    }
}
