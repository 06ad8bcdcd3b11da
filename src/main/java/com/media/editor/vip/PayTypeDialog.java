/*
 * Bottom sheet dialog that hosts a list of payment options. The constructor inflates the layout,
 * insets its root view 10dp from the bottom and sides, and pins the window to the bottom of the
 * screen at full screen width. setAdapter then attaches any RecyclerView adapter with a vertical
 * layout manager. show, dismiss and isShowing wrap the underlying Dialog, and show skips destroyed
 * activities.
 */
package com.media.editor.vip;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.media.editor.R;
import com.media.editor.ranking.MaxRecyclerView;

public class PayTypeDialog {
    private Dialog dialog;
    private LinearLayout rootView;
    private MaxRecyclerView recycler;
    /**
     * initView reads this, so the two-argument constructor assigns it before calling initView.
     */
    private boolean cancelable = true;
    private Activity activity;
    public PayTypeDialog(Activity context) {
        initView(context);
    }
    public PayTypeDialog(Activity context,boolean cancelable) {
        this.cancelable = cancelable;
        initView(context);
    }
    private void initView(Activity context) {
        this.activity = context;
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.pay_type_dialog_bottom,null);
        rootView = (LinearLayout) view.findViewById(R.id.root_view);
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        // Margins are converted from dp to pixels; for example, 10dp at density 3.0 gives 30px.
        params.bottomMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.leftMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.rightMargin = (int) (10 * context.getResources().getDisplayMetrics().density);
        params.weight = context.getResources().getDisplayMetrics().widthPixels;
        rootView.setLayoutParams(params);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM;
        // The width is the full display width in pixels, so together with bottom gravity the sheet
        // spans the screen edge to edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        recycler = view.findViewById(R.id.pay_type_recycler);
    }
    public PayTypeDialog setAdapter(RecyclerView.Adapter adapter) {
        // Does nothing when the layout has no recycler with that id or when no adapter is given.
        if (recycler == null || adapter == null) {
            return this;
        }
        recycler.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);
        return this;
    }
    public void  show() {
        if (dialog != null&&activity != null) {
            // Showing a dialog on a destroyed activity's window throws, so show silently skips it
            // in that case.
            if (!activity.isDestroyed()) {
                dialog.show();
            }
        }
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }
        return false;
    }
}
