package com.media.editor.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.media.editor.R;
import com.media.editor.helper.VideoUploadPresenter;
import com.media.editor.publish.ShareData;

import common.logger.Logger2;

/**
 * Shown after a work was uploaded: offers to share the link of the uploaded video (the ShareData
 * the server returned) through the system share sheet.
 */
public class UploadShareDialog {

    private static final String TAG = "UploadShareDialog";

    private final Activity activity;
    private final ConfirmDialog2 dialog;
    private VideoUploadPresenter presenter;

    public UploadShareDialog(Activity activity) {
        this.activity = activity;
        dialog = new ConfirmDialog2(activity)
                .setTitle(activity.getString(R.string.coreutils_upload_done))
                .setMessage(activity.getString(R.string.coreutils_upload_share_hint))
                .setNegativeButton(null, activity.getString(R.string.page_state_cancel), "")
                .setPositiveButton(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share();
                    }
                }, activity.getString(R.string.coreutils_share), "");
    }

    public void setPresenter(VideoUploadPresenter presenter) {
        this.presenter = presenter;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    private void share() {
        ShareData data = presenter == null ? null : presenter.getShareData();
        if (data == null || TextUtils.isEmpty(data.url)) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(data.title)) {
            text.append(data.title).append('\n');
        }
        if (!TextUtils.isEmpty(data.desc)) {
            text.append(data.desc).append('\n');
        }
        text.append(data.url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        try {
            activity.startActivity(Intent.createChooser(intent, null));
        } catch (ActivityNotFoundException e) {
            Logger2.w(TAG, "no app to share to: " + e);
        }
    }
}
