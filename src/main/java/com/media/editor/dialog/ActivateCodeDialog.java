package com.media.editor.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.media.editor.Course.CourseLogger;
import com.media.editor.R;
import com.media.editor.util.ClipboardUtils;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;

/**
 * 激活码弹窗: shows the signed-in user's activate code and its share link (from
 * ActivateCodeHelper), with buttons to copy the code, share the link, or close.
 */
public class ActivateCodeDialog {
    private static final String TAG = "ActivateCodeDialog";

    private final Activity activity;
    private final String code;
    private final String url;
    private AlertDialog dialog;

    public ActivateCodeDialog(Activity activity, String code, String url) {
        this.activity = activity;
        this.code = code;
        this.url = url;
    }

    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CourseLogger.log(TAG, "show code->" + code + " url->" + url);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(ResourceUtil.getString(R.string.activate_code_title))
                .setMessage(ResourceUtil.getString(R.string.activate_code_message,
                        code == null ? "" : code, url == null ? "" : url))
                .setPositiveButton(ResourceUtil.getString(R.string.copy), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        copyCode();
                        d.dismiss();
                    }
                })
                .setNegativeButton(ResourceUtil.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.dismiss();
                    }
                });
        if (!TextUtils.isEmpty(url)) {
            builder.setNeutralButton(ResourceUtil.getString(R.string.share), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    shareLink();
                    d.dismiss();
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void copyCode() {
        if (TextUtils.isEmpty(code)) {
            return;
        }
        ClipboardUtils.copyToClipboard(activity, code);
        ToastUtils.showShortToast(ResourceUtil.getString(R.string.copy_success));
    }

    private void shareLink() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, TextUtils.isEmpty(code) ? url : code + " " + url);
            activity.startActivity(Intent.createChooser(intent, ResourceUtil.getString(R.string.activate_code_share_title)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
