/*
 * Reacts to a paste in the link field by reading the first clipboard item, keeping its full text
 * in the fragment and showing only the extracted link in the field.
 */
package com.media.editor.download;

import android.content.ClipData;
import android.content.ClipboardManager;


class ClipboardPasteListener implements PasteEditText.PasteListener {

    final DownloadVideoFragment fragment;

    ClipboardPasteListener(DownloadVideoFragment downloadVideoFragment) {
        this.fragment = downloadVideoFragment;
    }

    @Override
    public void onPaste() {
        // Any failure while reading the clipboard is printed and ignored, leaving the field as it
        // was.
        try {
            ClipboardManager cipboardManager = (ClipboardManager) fragment.getActivity().getSystemService(fragment.getActivity().CLIPBOARD_SERVICE);
            ClipData.Item cilpItem = cipboardManager.getPrimaryClip().getItemAt(0);
            fragment.clipText = cilpItem.getText().toString();
           fragment. linkEditText.setText(fragment.extractUrl(fragment.clipText));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
