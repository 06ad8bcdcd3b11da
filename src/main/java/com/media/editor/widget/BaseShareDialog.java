package com.media.editor.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.media.editor.homepage.Myshare;
import com.media.editor.util.JsonUtils2;

/**
 * Bottom share sheet for a web page's share request (a Myshare JSON: title, desc, url, img):
 * "Share" opens the system share chooser with the title, description and link; context.getString(com.media.editor.R.string.share_dialog_copy_link)
 * copies the link; "Cancel" closes. The OnShareListener gets SHARE_SENT (3) once the chooser
 * was opened, SHARE_COPIED (1) for a copied link, SHARE_CANCELLED (0) otherwise.
 */
public class BaseShareDialog extends DialogFragment {
    public static final int SHARE_CANCELLED = 0;
    public static final int SHARE_COPIED = 1;
    public static final int SHARE_SENT = 3;
    private static final String ARG_JSON = "share_json";

    public interface OnShareListener {
        void onShareResult(int share_type);
    }

    private OnShareListener onShareListener;
    private boolean reported;

    public static BaseShareDialog newInstance(String shareJson) {
        BaseShareDialog dialog = new BaseShareDialog();
        Bundle args = new Bundle();
        args.putString(ARG_JSON, shareJson);
        dialog.setArguments(args);
        return dialog;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.onShareListener = listener;
    }

    private Myshare getShare() {
        String json = getArguments() == null ? null : getArguments().getString(ARG_JSON);
        Myshare share = null;
        try {
            share = TextUtils.isEmpty(json) ? null : JsonUtils2.fromJson(json, Myshare.class);
        } catch (Exception ignored) {
        }
        return share == null ? new Myshare() : share;
    }

    private void report(int type) {
        if (reported) {
            return;
        }
        reported = true;
        if (onShareListener != null) {
            onShareListener.onShareResult(type);
        } else {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Context context = requireContext();
        final Myshare share = getShare();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * density);
        root.setPadding(pad, pad, pad, pad);
        if (!TextUtils.isEmpty(share.title)) {
            TextView title = new TextView(context);
            title.setText(share.title);
            title.setTextColor(0xFF222222);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            title.setGravity(Gravity.CENTER);
            title.setPadding(0, 0, 0, pad);
            root.addView(title);
        }
        root.addView(button(context, density, context.getString(com.media.editor.R.string.share_dialog_share), v -> {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            if (!TextUtils.isEmpty(share.title)) {
                send.putExtra(Intent.EXTRA_SUBJECT, share.title);
            }
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(share.desc)) {
                text.append(share.desc);
            }
            if (!TextUtils.isEmpty(share.url)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(share.url);
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            try {
                startActivity(Intent.createChooser(send, share.title));
                report(SHARE_SENT);
            } catch (Exception e) {
                report(SHARE_CANCELLED);
            }
        }));
        if (!TextUtils.isEmpty(share.url)) {
            root.addView(button(context, density, context.getString(com.media.editor.R.string.share_dialog_copy_link), v -> {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("link", share.url));
                }
                report(SHARE_COPIED);
            }));
        }
        root.addView(button(context, density, context.getString(android.R.string.cancel), v -> report(SHARE_CANCELLED)));
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
        return dialog;
    }

    private static TextView button(Context context, float density, String text, View.OnClickListener listener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(0xFF0079FF);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setGravity(Gravity.CENTER);
        tv.setMinHeight((int) (48 * density));
        tv.setOnClickListener(listener);
        return tv;
    }

    @Override
    public void onCancel(@NonNull android.content.DialogInterface dialog) {
        super.onCancel(dialog);
        report(SHARE_CANCELLED);
    }
}
