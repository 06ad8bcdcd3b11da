package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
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

/********************************************************
 * 确认对话框（链式构建）：标题、内容、左侧取消类按钮、右侧确认类按钮。
 * 按钮参数为 (点击回调, 文字, 文字颜色 "#RRGGBB"，空串为默认色)；点击按钮先关闭对话框再回调。
 * The several setter names for each button are the ones the callers use.
 *******************************************************/
public class ConfirmDialog2 {

    private static final String TAG = "ConfirmDialog2";
    private static final int DEFAULT_POSITIVE_COLOR = 0xFF0079FF;
    private static final int DEFAULT_NEGATIVE_COLOR = 0xFF666666;

    /* 供 lambda 使用的按钮回调 */
    public interface ClickButton extends View.OnClickListener {
    }

    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final TextView negativeView;
    private final TextView positiveView;
    private final View buttonDivider;

    public ConfirmDialog2(Context context) {
        this(context, true);
    }

    public ConfirmDialog2(Context context, boolean cancelable) {
        this.context = context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);

        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);
        int pad = (int) (20 * density);

        titleView = new TextView(context);
        titleView.setTextColor(0xFF222222);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(pad, pad, pad, 0);
        titleView.setVisibility(View.GONE);
        root.addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        messageView = new TextView(context);
        messageView.setTextColor(0xFF555555);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(pad, pad, pad, pad);
        messageView.setVisibility(View.GONE);
        root.addView(messageView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        View line = new View(context);
        line.setBackgroundColor(0xFFE5E5E5);
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Math.max(1, (int) density)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        int buttonHeight = (int) (48 * density);
        negativeView = makeButton(context, DEFAULT_NEGATIVE_COLOR);
        buttons.addView(negativeView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        buttonDivider = new View(context);
        buttonDivider.setBackgroundColor(0xFFE5E5E5);
        buttons.addView(buttonDivider, new LinearLayout.LayoutParams(Math.max(1, (int) density), buttonHeight));
        positiveView = makeButton(context, DEFAULT_POSITIVE_COLOR);
        buttons.addView(positiveView, new LinearLayout.LayoutParams(0, buttonHeight, 1));
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        negativeView.setVisibility(View.GONE);
        positiveView.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);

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
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(color);
        return button;
    }

    /* ---------------- 标题 / 内容 ---------------- */

    public ConfirmDialog2 setTitle(String title) {
        return setTitle(title, false);
    }

    /* bold 为 true 时标题加粗 */
    public ConfirmDialog2 setTitle(String title, boolean bold) {
        titleView.setText(title);
        titleView.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog2 setTitleWithStyle(String title, boolean bold) {
        return setTitle(title, bold);
    }

    public ConfirmDialog2 setMessage(String message) {
        return setMessage(message, false);
    }

    /* leftAligned 为 true 时内容左对齐（长文本） */
    public ConfirmDialog2 setMessage(String message, boolean leftAligned) {
        messageView.setText(message);
        messageView.setGravity(leftAligned ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    public ConfirmDialog2 setContent(String message) {
        return setMessage(message, false);
    }

    /* 0 为默认样式：标题加粗 */
    public ConfirmDialog2 setStyle(int style) {
        if (style == 0) {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return this;
    }

    /* ---------------- 按钮 ---------------- */

    private void bindButton(TextView button, final View.OnClickListener listener, String text, String color, int defaultColor) {
        button.setText(text);
        int textColor = defaultColor;
        if (!TextUtils.isEmpty(color)) {
            try {
                textColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                Logger2.w(TAG, "bad button color " + color);
            }
        }
        button.setTextColor(textColor);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        boolean both = negativeView.getVisibility() == View.VISIBLE && positiveView.getVisibility() == View.VISIBLE;
        buttonDivider.setVisibility(both ? View.VISIBLE : View.GONE);
    }

    public ConfirmDialog2 setPositiveButton(View.OnClickListener listener, String text, String color) {
        bindButton(positiveView, listener, text, color, DEFAULT_POSITIVE_COLOR);
        return this;
    }

    public ConfirmDialog2 setPositive(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setOkButton(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setConfirmButton(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setRightButton(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setButtons(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setBtn1Styled(View.OnClickListener listener, String text, String color) {
        return setPositiveButton(listener, text, color);
    }

    public ConfirmDialog2 setNegativeButton(View.OnClickListener listener, String text, String color) {
        bindButton(negativeView, listener, text, color, DEFAULT_NEGATIVE_COLOR);
        return this;
    }

    public ConfirmDialog2 setNegative(View.OnClickListener listener, String text, String color) {
        return setNegativeButton(listener, text, color);
    }

    public ConfirmDialog2 setCancelButton(View.OnClickListener listener, String text, String color) {
        return setNegativeButton(listener, text, color);
    }

    public ConfirmDialog2 setLeftButton(View.OnClickListener listener, String text, String color) {
        return setNegativeButton(listener, text, color);
    }

    public ConfirmDialog2 setBtn2Styled(View.OnClickListener listener, String text, String color) {
        return setNegativeButton(listener, text, color);
    }

    /* ---------------- 显示 ---------------- */

    public ConfirmDialog2 build() {
        return this;
    }

    public ConfirmDialog2 show() {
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

    public ConfirmDialog2 showDialog() {
        return show();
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

    public void close() {
        dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public boolean isDialogShowing() {
        return isShowing();
    }
}
