package com.media.editor.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;

/**
 * Bottom sheet that shows a RecyclerView adapter (the export-quality list of the new quality UI).
 * Tapping an item is handled by the adapter's own listener, which dismisses the sheet.
 */
public class ListBottomDialog {
    private final Activity activity;
    private final Dialog dialog;
    private final LinearLayout rootView;
    private final RecyclerView itemList;

    public ListBottomDialog(Activity activity) {
        this(activity, true, true);
    }

    public ListBottomDialog(Activity activity, boolean cancelable, boolean canceledOnTouchOutside) {
        this.activity = activity;
        dialog = new Dialog(activity, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        float r = 12 * activity.getResources().getDisplayMetrics().density;
        bg.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        rootView.setBackground(bg);
        int pad = (int) (8 * activity.getResources().getDisplayMetrics().density);
        rootView.setPadding(0, pad, 0, pad);
        itemList = new RecyclerView(activity);
        itemList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        rootView.addView(itemList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(rootView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.gravity = Gravity.BOTTOM;
            lp.width = activity.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);
        }
    }

    public ListBottomDialog setAdapter(RecyclerView.Adapter adapter) {
        itemList.setAdapter(adapter);
        return this;
    }

    /** Full screen width with the sheet's bottom clear of the navigation bar. */
    public ListBottomDialog applyMargins() {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout(activity.getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return this;
    }

    public RecyclerView getRecyclerView() {
        return itemList;
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
