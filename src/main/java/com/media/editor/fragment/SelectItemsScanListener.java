/*
 * When a media scan starts and the owner still has a scanner, posts a ScanPostRunnable through
 * ThreadUtils2. The finish callback is empty, so the start event drives list updates.
 */
package com.media.editor.fragment;

import com.media.editor.scan.MediaScanner2;

import common.ThreadUtils2;

class SelectItemsScanListener implements MediaScanner2.ScanGroupBase.ScanListener {
    final Fragment_SelectItems owner;

    SelectItemsScanListener(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public void onScanStart() {
        if (owner.scanner == null) return;
        ThreadUtils2.post(new ScanPostRunnable(this));
    }

    @Override
    public void onScanFinish() {
    }
}
