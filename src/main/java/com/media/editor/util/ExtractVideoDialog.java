package com.media.editor.util;

import android.content.Context;

import com.media.editor.R;

/**
 * One-time intro for the "extract audio from a video" picker mode: explains the mode and, once
 * acknowledged, stores KEY_EXTRACT_VIDEO = 1 so the picker does not show it again.
 */
public class ExtractVideoDialog {
    public static final String PREF_KEY = "KEY_EXTRACT_VIDEO";

    private final Context context;
    private final ConfirmDialog2 dialog;

    public ExtractVideoDialog(Context context) {
        this.context = context;
        dialog = new ConfirmDialog2(context, true)
                .setTitle(context.getString(R.string.extract_video_dialog_title), true)
                .setMessage(context.getString(R.string.extract_video_dialog_message))
                .setPositiveButton(v -> markShown(), context.getString(R.string.extract_video_dialog_ok), "");
    }

    private void markShown() {
        PreferenceUtil.put(context, PREF_KEY, Integer.valueOf(1));
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
