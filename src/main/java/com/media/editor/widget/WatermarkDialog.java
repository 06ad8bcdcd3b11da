package com.media.editor.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * Text-to-speech input dialog of the editor ("widget dialog"): the user types a text and taps the
 * button; the Listener starts the speech synthesis ("save" utterance). When the synthesis ends the
 * editor calls {@link #showSaved()} (status shown, dialog closes, text cleared) or
 * {@link #showSaveError()} (status shown, input stays for another try).
 */
public class WatermarkDialog extends Dialog {

    public interface Listener {
        /** The user confirmed a non-empty text. */
        void onConfirm(String text);

        default void onCancel() {
        }
    }

    private final Listener listener;
    private final EditText input;
    private final TextView status;
    private final TextView okButton;

    public WatermarkDialog(Context context, int themeResId, Listener listener) {
        super(context, themeResId);
        this.listener = listener;
        float density = context.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(8 * density);
        root.setBackground(bg);

        input = new EditText(context);
        input.setHint(R.string.watermark_dialog_hint);
        input.setMinLines(2);
        input.setGravity(Gravity.TOP | Gravity.START);
        root.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        status = new TextView(context);
        status.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        status.setTextColor(0xFF888888);
        status.setVisibility(View.GONE);
        root.addView(status);

        okButton = new TextView(context);
        okButton.setText(R.string.watermark_dialog_ok);
        okButton.setTextColor(0xFF0079FF);
        okButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        okButton.setGravity(Gravity.CENTER);
        okButton.setPadding(0, pad / 2, 0, 0);
        okButton.setOnClickListener(v -> confirm());
        root.addView(okButton, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                (int) (48 * density)));
        setContentView(root);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(d -> {
            if (this.listener != null) {
                this.listener.onCancel();
            }
        });
    }

    private void confirm() {
        String text = input.getText() == null ? "" : input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        okButton.setEnabled(false);
        showStatus(R.string.watermark_dialog_saving);
        if (listener != null) {
            listener.onConfirm(text);
        }
    }

    private void showStatus(int resId) {
        status.setText(resId);
        status.setVisibility(View.VISIBLE);
    }

    public String getText() {
        return input.getText() == null ? "" : input.getText().toString();
    }

    public void showSaved() {
        okButton.setEnabled(true);
        showStatus(R.string.watermark_dialog_saved);
        input.setText("");
        if (isShowing()) {
            dismiss();
        }
    }

    public void showSaveError() {
        okButton.setEnabled(true);
        showStatus(R.string.watermark_dialog_failed);
    }
}
