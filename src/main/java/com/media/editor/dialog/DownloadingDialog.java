package com.media.editor.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;

import common.logger.Logger2;

/**
 * Progress dialog of a material download (picture-in-picture materials). The cancel button or
 * back closes it and tells the OnDismissListener, so the caller cancels the download; it closes
 * by itself once the whole file has arrived.
 */
public class DownloadingDialog extends DialogFragment {

    private static final String TAG = "DownloadingDialog";

    public interface OnDismissListener {
        void onDismiss();
    }

    private TextView progressText;
    private ProgressBar progressBar;
    private OnDismissListener onDismissListener;
    private int percent;

    public DownloadingDialog() {
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    /**
     * Shows the dialog unless it is already added.
     */
    public void showDialog(FragmentManager manager, String tag) {
        if (manager == null || isAdded()) {
            return;
        }
        percent = 0;
        try {
            show(manager, tag);
        } catch (Exception e) {
            Logger2.e(TAG, "showDialog " + e);
        }
    }

    /**
     * cur of total bytes have arrived; at the end the dialog closes.
     */
    public void updateProgress(int cur, int total) {
        percent = total > 0 ? (int) (cur * 100L / total) : 0;
        if (percent > 100) percent = 100;
        showProgress();
        if (total > 0 && cur >= total && isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    private void showProgress() {
        if (progressText != null) {
            progressText.setText(percent + "%");
        }
        if (progressBar != null) {
            progressBar.setProgress(percent);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_download_progress, container, false);
        progressText = view.findViewById(R.id.progress_tv);
        progressBar = view.findViewById(R.id.progressBar);
        if (progressBar != null) {
            progressBar.setMax(100);
        }
        View cancel = view.findViewById(R.id.cancel_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissAllowingStateLoss();
                    notifyDismissed();
                }
            });
        }
        showProgress();
        return view;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDismissed();
    }

    private void notifyDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }
}
