package com.media.editor.fragment;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1 carries the ItemHolder picked last; it is previewed once the 1 s delay has passed.
 */
class SelectItemsPreviewCallback implements Handler.Callback {
    final Fragment_SelectItems owner;

    SelectItemsPreviewCallback(Fragment_SelectItems fragment) {
        this.owner = fragment;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj instanceof Fragment_SelectItems.ItemHolder) {
            owner.pendingDelay = 0L;
            owner.showPreview((Fragment_SelectItems.ItemHolder) msg.obj);
            return true;
        }
        return false;
    }
}
