package com.media.editor.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * A small dialog: an optional icon with a caption on top, then one row per action. Every action
 * dismisses the dialog before it runs (DismissRunListener); a network action runs one of two
 * actions depending on whether the network is reachable at click time (CheckedClickListener). The
 * icon is loaded with Glide (DrawableTarget).
 */
public class ActionDialog {

    final Dialog dialog;
    final View contentView;
    final TextView iconTextView;
    Drawable iconDrawable;
    private final LinearLayout actionContainer;
    private final float density;

    public ActionDialog(Context context) {
        density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = dp(16);
        root.setPadding(pad, pad, pad, pad);

        iconTextView = new TextView(context);
        iconTextView.setGravity(Gravity.CENTER);
        iconTextView.setCompoundDrawablePadding(dp(8));
        iconTextView.setVisibility(View.GONE);
        root.addView(iconTextView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        actionContainer = new LinearLayout(context);
        actionContainer.setOrientation(LinearLayout.VERTICAL);
        root.addView(actionContainer, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = root;
        dialog = new Dialog(context);
        dialog.setContentView(root);
    }

    /** Shows caption under an icon loaded from url, drawn sizeDp square; url may be empty. */
    public ActionDialog setIcon(String url, CharSequence caption, int sizeDp) {
        iconTextView.setText(caption);
        iconTextView.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(url)) {
            Glide.with(contentView.getContext()).load(url).into(new DrawableTarget(this, dp(sizeDp)));
        }
        return this;
    }

    /** Adds a row that dismisses the dialog and then runs action. */
    public ActionDialog addAction(CharSequence text, Runnable action) {
        actionContainer.addView(newRow(text, new DismissRunListener(this, action)));
        return this;
    }

    /** Adds a row that dismisses the dialog and runs connected or disconnected by network state. */
    public ActionDialog addNetworkAction(CharSequence text, Runnable connected, Runnable disconnected) {
        actionContainer.addView(newRow(text, new CheckedClickListener(this, connected, disconnected)));
        return this;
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

    private TextView newRow(CharSequence text, View.OnClickListener listener) {
        TextView row = new TextView(contentView.getContext());
        row.setText(text);
        row.setGravity(Gravity.CENTER);
        row.setMinHeight(dp(48));
        row.setOnClickListener(listener);
        return row;
    }

    private int dp(int value) {
        return (int) (value * density + 0.5f);
    }
}
