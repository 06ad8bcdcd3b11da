/*
 * Wraps a title-less, non-cancelable Dialog that shows download progress as percentage text and a
 * bar. It has a cancel button whose click handler the caller supplies. All views are built in the
 * constructor; show and dismiss then toggle that one dialog.
 */
package com.media.editor.download;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.media.editor.R;

public class DownloadProgressDialog {

    private Dialog dialog;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView cancelButton;

    public DownloadProgressDialog(Context context) {
        initView(context);
    }

    private void initView(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_download_progress, null);
        // Non-cancelable, so back presses and outside taps do not close it; it closes only through
        // dismiss.
        dialog.setCancelable(false);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        
        // 设置对话框大小
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Sizes are given in dp and scaled by density; at density 3 the dialog is 909 by 486
        // pixels.
        params.width = (int) (303 * context.getResources().getDisplayMetrics().density); // 转换为像素
        params.height = (int) (162 * context.getResources().getDisplayMetrics().density); // 转换为像素
        window.setAttributes(params);
        
        // 初始化UI组件
        progressText = view.findViewById(R.id.progress_tv);
        progressBar = view.findViewById(R.id.progressBar);
        cancelButton = view.findViewById(R.id.cancel_btn);
    }

    /**
     * 设置进度
     * @param progress 进度值 (0-100)
     */
    public void setProgress(int progress) {
        // Progress is written both as text and to the bar; 45 shows "45%".
        if (progressText != null) {
            progressText.setText(progress + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

    /**
     * 设置取消按钮监听器
     * @param listener 点击监听器
     */
    public DownloadProgressDialog setOnCancelListener(View.OnClickListener listener) {
        // The listener is only attached to the button; dismissing the dialog on cancel is left to
        // it.
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 显示对话框
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
