/*
 * Wraps a non-cancelable progress dialog built from layout_loading_progress. The constructor
 * builds it once, with the divider and cancel view hidden and a default message; callers then
 * update the text and progress value and show or dismiss it. Every view lookup is null-checked, so
 * a layout lacking an id just skips that update.
 */
package com.media.editor.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.media.editor.R;
import com.media.editor.view.DonutProgressView;

public class LoadingDialog {
    private Dialog dialog;
    private DonutProgressView progressView;
    private TextView messageView;
    private TextView cancelView;
    private View dividerView;

    public LoadingDialog(Context context){
        initDialog(context);
    }

    private void initDialog(Context context) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.layout_loading_progress, null);
        dividerView = view.findViewById(R.id.loading_divider);
        if(dividerView != null){
            dividerView.setVisibility(View.GONE);
        }
        cancelView = view.findViewById(R.id.loading_cancel);
        if(cancelView != null){
            cancelView.setVisibility(View.GONE);
        }
        messageView = view.findViewById(R.id.loading_textView);
        if(messageView != null){
            messageView.setText(ResourceUtil.getString(R.string.extracting));
        }
        progressView = view.findViewById(R.id.loading_progress);
        dialog.setContentView(view);
        // Back presses and outside touches can't close it; only dismiss() does.
        dialog.setCancelable(false);
        // A transparent window background leaves only the inflated layout visible instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        float density = context.getResources().getDisplayMetrics().density;
        // Width is 300 density-independent pixels, e.g. 900 px at density 3.0.
        lp.width = (int) (density * 300);
        dialogWindow.setAttributes(lp);
    }

    public void setMessage(String message){
        if(messageView != null){
            messageView.setText(message);
        }
    }

    public void setProgress(int progress){
        if(progressView != null){
            // The value is passed unchecked to DonutProgressView, so its accepted range is
            // whatever that view allows.
            progressView.setProgress(progress);
        }
    }

    public void show(){
        // Failures from showing or dismissing are printed and swallowed, so callers never see
        // them.
        try {
            if(dialog != null){
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismiss(){
        try {
            if(dialog != null){
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * showDialog and dismissDialog are plain aliases of show and dismiss.
     */
    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }

    public boolean isShowing(){
        return dialog != null && dialog.isShowing();
    }
}
