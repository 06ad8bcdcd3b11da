/*
 * Click handler that copies the logged-in account's user number from AccountManager to the
 * clipboard, then shows a toast that includes the number. Nothing happens when no one is logged in
 * or when the number is null or empty.
 */
package com.media.editor.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

class ShortNumberCopyListener implements View.OnClickListener {
    final AboutFragment fragment;

    ShortNumberCopyListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v2) {
        // Checked first so that getUserNumber is only read for a logged-in account.
        if (!AccountManager.getInstance(MediaApplication.getAppContext()).isLoggedIn()) {
            return;
        }
        String userNumber = AccountManager.getInstance(MediaApplication.getAppContext()).getUserNumber();
        // TextUtils.isEmpty treats null and an empty string alike, so neither is copied and no
        // toast appears.
        if (!TextUtils.isEmpty(userNumber)) {
            ClipboardManager clipboardManager = (ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("", userNumber));
            ToastUtils.showShortToast("已自动复制快剪辑号" + userNumber);
        }
    }
}
