/*
 * Puts a non-empty string on the system clipboard as a plain-text clip, replacing what was there;
 * null or empty content leaves the clipboard unchanged.
 */
package com.media.editor.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class ClipboardUtils {
    // 复制到粘贴板
    public static void copyToClipboard(Context context, String content) {

        if(!TextUtils.isEmpty(content)){
            ClipboardManager mClipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("", content);
            mClipboardManager.setPrimaryClip(clipData);
        }

    }
}
