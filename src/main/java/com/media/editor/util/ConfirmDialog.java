package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.media.editor.R;

/**
 * Bottom sheet for choosing a picture source (pick from the album / take a photo / cancel), also
 * usable as a plain confirm (confirmListener).
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public ConfirmListener confirmListener;

    private final Dialog dialog;
    private final TextView selectMediaView;
    private final TextView takePhotoView;

    public ConfirmDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF2A2A30);
        selectMediaView = row(context, root, R.string.coreutils_pick_from_album, density);
        takePhotoView = row(context, root, R.string.coreutils_take_photo, density);
        TextView cancel = row(context, root, R.string.page_state_cancel, density);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    private static TextView row(Context context, LinearLayout root, int textRes, float density) {
        TextView view = new TextView(context);
        view.setText(textRes);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (14 * density);
        view.setPadding(pad, pad, pad, pad);
        root.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /** The listener runs after the sheet has closed. */
    public ConfirmDialog setSelectMediaListener(final View.OnClickListener listener) {
        selectMediaView.setOnClickListener(wrap(listener));
        return this;
    }

    public ConfirmDialog setTakePhotoListener(final View.OnClickListener listener) {
        takePhotoView.setOnClickListener(wrap(listener));
        return this;
    }

    public ConfirmDialog setConfirmListener(ConfirmListener listener) {
        confirmListener = listener;
        if (!selectMediaView.hasOnClickListeners()) {
            selectMediaView.setOnClickListener(wrap(null));
        }
        if (!takePhotoView.hasOnClickListeners()) {
            takePhotoView.setOnClickListener(wrap(null));
        }
        return this;
    }

    private View.OnClickListener wrap(final View.OnClickListener listener) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }
}
