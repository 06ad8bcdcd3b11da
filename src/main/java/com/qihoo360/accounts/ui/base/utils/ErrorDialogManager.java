package com.qihoo360.accounts.ui.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;

/**
 * Opens the account pages' choice dialogs: a list of ways out of an error, or a confirm/cancel
 * error dialog.
 */
public class ErrorDialogManager {

    public interface DialogButtonListener {
        void onPositiveClick(DialogInterface dialog);

        void onNegativeClick(DialogInterface dialog);

        void onCancel();
    }

    private static ErrorDialogManager instance;

    public static synchronized ErrorDialogManager getInstance() {
        if (instance == null) {
            instance = new ErrorDialogManager();
        }
        return instance;
    }

    /** A titled list of choices; the listener gets the picked index. */
    public Dialog showErrorDialog(Activity activity, String title, final DialogItemClickListener listener,
                                  String... items) {
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onItemClick(holder[0], which);
                        }
                    }
                })
                .create();
        holder[0] = dialog;
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** A confirm/cancel dialog for an error (style 2 register), with the message or the error's text. */
    public Dialog showErrorDialog(Activity activity, final DialogButtonListener listener, int style,
                                  int errorType, int errorCode, CharSequence message) {
        CharSequence text = TextUtils.isEmpty(message)
                ? ErrorUtils.getErrorMessage(activity, errorType, errorCode, null) : message;
        int title = style == 2 ? R.string.qihoo_accounts_dialog_error_email_reg_title
                : R.string.qihoo_accounts_dialog_error_login_title;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.qihoo_accounts_dialog_error_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onPositiveClick(d);
                        }
                    }
                })
                .setNegativeButton(R.string.qihoo_accounts_dialog_error_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onNegativeClick(d);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }
}
