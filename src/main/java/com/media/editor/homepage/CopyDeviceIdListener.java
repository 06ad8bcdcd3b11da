/*
 * Click handler that copies the current text of the fragment's deviceIdText view to the system
 * clipboard as an unlabeled plain-text clip, then confirms with a short toast.
 */
package com.media.editor.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.media.editor.util.ToastUtils;

class CopyDeviceIdListener implements View.OnClickListener {
    final AboutFragment fragment;

    CopyDeviceIdListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        // The text is read on each click, so the clip holds whatever the view shows at that
        // moment.
        ClipboardManager clipboardManager = (ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("", fragment.deviceIdText.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShortToast("已复制diviceid");
    }
}
