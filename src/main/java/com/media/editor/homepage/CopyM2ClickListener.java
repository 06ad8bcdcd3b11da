/*
 * Click handler that puts the device unique id from DeviceUtils2 on the system clipboard as plain
 * text with an empty label. It then shows a short toast saying M2 was copied and calls
 * host.showHiddenSections() on the AboutFragment.
 */
package com.media.editor.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.ToastUtils;

/**
 * 点击复制M2
 */
class CopyM2ClickListener implements View.OnClickListener {
    final AboutFragment host;

    CopyM2ClickListener(AboutFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager cmb = (ClipboardManager) host.context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("", DeviceUtils2.getDeviceUniqueId(host.getContext())));
        ToastUtils.showShortToast("已复制M2");
        host.showHiddenSections();
    }
}
