/*
 * Click handler that copies the current text of the fragment's uidText view to the system
 * clipboard, then shows a toast whose message comes from a string resource.
 */
package com.media.editor.homepage;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

class CopyUserNumListener implements View.OnClickListener {
    final AboutFragment fragment;

    CopyUserNumListener(AboutFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public void onClick(View v) {
        ClipboardManager clipboardManager = (ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is empty; only the copied text matters for pasting, and it is read fresh
        // on every click.
        ClipData clipData = ClipData.newPlainText("", fragment.uidText.getText().toString());
        clipboardManager.setPrimaryClip(clipData);
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.copyed_user_num));
    }
}
