package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.logger.Logger2;

/**
 * Message dialog with up to three stacked buttons (positive / negative / neutral), used for
 * "save the draft?" (Save, Don't save, Cancel) when leaving the export screen. A button tap
 * dismisses the dialog, then runs its listener; a button never set stays hidden.
 */
public class ExportDialog {
    private static final String TAG = "ExportDialog";

    private final Context context;
    private final Dialog dialog;
    private final TextView messageView;
    private final TextView positiveView;
    private final TextView negativeView;
    private final TextView neutralView;

    public ExportDialog(Context context) {
        this(context, true, true);
    }

    public ExportDialog(Context context, boolean cancelable, boolean canceledOnTouchOutside) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        int pad = (int) (20 * density);
        messageView = new TextView(context);
        messageView.setTextColor(0xFF333333);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        positiveView = addButton(root, density, 0xFF0079FF);
        negativeView = addButton(root, density, 0xFF333333);
        neutralView = addButton(root, density, 0xFF999999);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    private static TextView addButton(LinearLayout root, float density, int color) {
        Context context = root.getContext();
        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        root.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * density)));
        button.setTag(line);
        button.setVisibility(View.GONE);
        line.setVisibility(View.GONE);
        return button;
    }

    private void bind(TextView button, final View.OnClickListener listener, String text, String color) {
        button.setText(text);
        if (!TextUtils.isEmpty(color)) {
            try {
                button.setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                Logger2.w(TAG, "bad button color " + color);
            }
        }
        button.setVisibility(View.VISIBLE);
        ((View) button.getTag()).setVisibility(View.VISIBLE);
        button.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
    }

    public ExportDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public ExportDialog setPositiveButton(View.OnClickListener listener, String text, String color) {
        bind(positiveView, listener, text, color);
        return this;
    }

    public ExportDialog setNegativeButton(View.OnClickListener listener, String text, String color) {
        bind(negativeView, listener, text, color);
        return this;
    }

    public ExportDialog setNeutralButton(View.OnClickListener listener, String text, String color) {
        bind(neutralView, listener, text, color);
        return this;
    }

    public ExportDialog show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return this;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            Logger2.e(TAG, "show failed: " + e);
        }
        return this;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        try {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            Logger2.e(TAG, "dismiss failed: " + e);
        }
    }
}
