package com.media.editor.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

import common.logger.Logger2;

/**
 * Fragment form of the "extracting" progress dialog (util.LoadingDialog is the Context form): the
 * same layout, with its cancel row shown; cancelling tells the CancelCallback so the caller stops
 * its work.
 */
public class LoadingDialog extends DialogFragment {

    private static final String TAG = "LoadingDialog";

    public interface CancelCallback {
        void onCancel();
    }

    private CancelCallback cancelCallback;

    public static LoadingDialog newInstance() {
        return new LoadingDialog();
    }

    public void setOnDialogCancelListener(CancelCallback callback) {
        cancelCallback = callback;
    }

    public boolean isDialogShowing() {
        return isAdded() && getDialog() != null && getDialog().isShowing();
    }

    public void showDialog(FragmentManager manager, String tag) {
        if (manager == null || isAdded()) {
            return;
        }
        try {
            show(manager, tag);
        } catch (Exception e) {
            Logger2.e(TAG, "showDialog " + e);
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_loading_progress, container, false);
        TextView messageView = view.findViewById(R.id.loading_textView);
        if (messageView != null) {
            messageView.setText(ResourceUtil.getString(R.string.extracting));
        }
        View cancelView = view.findViewById(R.id.loading_cancel);
        if (cancelView != null) {
            cancelView.setVisibility(View.VISIBLE);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog();
                    if (cancelCallback != null) {
                        cancelCallback.onCancel();
                    }
                }
            });
        }
        return view;
    }
}
