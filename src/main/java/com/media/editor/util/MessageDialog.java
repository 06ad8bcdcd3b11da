package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;

import common.logger.Logger2;

/********************************************************
 * 消息对话框：标题、内容、可选的“全部”复选框（勾选即批量模式）、取消 / 确定两个按钮。
 * 按钮回调由调用方自己关闭对话框。
 *******************************************************/
public class MessageDialog {

    private static final String TAG = "MessageDialog";

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final CheckBox checkBox;
    private final TextView negativeView;
    private final TextView positiveView;

    public MessageDialog(Context context) {
        this(context, true);
    }

    public MessageDialog(Context context, boolean cancelable) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (20 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFF2A2A30);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        root.addView(titleView);

        messageView = new TextView(context);
        messageView.setTextColor(0xFFCCCCCC);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad / 2);
        root.addView(messageView);

        checkBox = new CheckBox(context);
        checkBox.setText(R.string.coreutils_apply_to_all);
        checkBox.setTextColor(0xFFCCCCCC);
        checkBox.setVisibility(View.GONE);
        LinearLayout.LayoutParams cbLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        cbLp.gravity = Gravity.CENTER_HORIZONTAL;
        root.addView(checkBox, cbLp);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (48 * density);
        negativeView = makeButton(context, 0xFF9A9AA0);
        positiveView = makeButton(context, 0xFFFA323C);
        buttons.addView(negativeView, new LinearLayout.LayoutParams(0, height, 1));
        buttons.addView(positiveView, new LinearLayout.LayoutParams(0, height, 1));
        LinearLayout.LayoutParams bLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        bLp.topMargin = pad / 2;
        root.addView(buttons, bLp);

        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    private static TextView makeButton(Context context, int color) {
        TextView button = new TextView(context);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setVisibility(View.GONE);
        return button;
    }

    public MessageDialog setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    public MessageDialog setTitleVisibility(int visibility) {
        titleView.setVisibility(visibility);
        return this;
    }

    public MessageDialog setMessage(String message) {
        messageView.setText(message);
        return this;
    }

    public MessageDialog setMessageVisibility(int visibility) {
        messageView.setVisibility(visibility);
        return this;
    }

    public MessageDialog setCheckBoxVisibility(int visibility) {
        checkBox.setVisibility(visibility);
        return this;
    }

    /* 复选框已勾选（批量操作） */
    public boolean isChecked() {
        return checkBox.getVisibility() == View.VISIBLE && checkBox.isChecked();
    }

    public boolean isBatchMode() {
        return isChecked();
    }

    public MessageDialog setPositiveButton(String text, View.OnClickListener listener) {
        positiveView.setText(text);
        positiveView.setOnClickListener(listener);
        positiveView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog setNegativeButton(String text, View.OnClickListener listener) {
        negativeView.setText(text);
        negativeView.setOnClickListener(listener);
        negativeView.setVisibility(View.VISIBLE);
        return this;
    }

    public MessageDialog build() {
        return this;
    }

    public void show() {
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        try {
            dialog.show();
        } catch (Exception e) {
            Logger2.e(TAG, "show failed: " + e);
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
                Logger2.e(TAG, "dismiss failed: " + e);
            }
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
