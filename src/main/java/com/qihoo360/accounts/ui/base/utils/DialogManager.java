package com.qihoo360.accounts.ui.base.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo360.accounts.ui.base.R;
import com.qihoo360.accounts.ui.base.widget.LoadingDialog;

/**
 * Opens the account pages' wait dialogs and their error dialogs.
 */
public class DialogManager {

    /** A button of an error dialog was pressed: id is R.id.qihoo_accounts_dialog_ok, _cancel or _close. */
    public interface OnClickListener {
        void onClick(Dialog dialog, int id);
    }

    private static DialogManager instance;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    /** Shows a wait dialog of the given kind (1 login, 2 register, 5 send, 11 bind mobile …). */
    public LoadingDialog showLoadingDialog(Context context, int type, LoadingDialog.DialogListener listener) {
        LoadingDialog dialog = new LoadingDialog(context, type, listener);
        if (!(context instanceof Activity) || !((Activity) context).isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Shows an error dialog (style 1 login, 2 register) with the message, or the text of the error
     * when the message is empty.
     */
    public Dialog showDialog(Activity activity, final OnClickListener listener, int style, int errorType,
                             int errorCode, CharSequence message) {
        CharSequence text = TextUtils.isEmpty(message)
                ? ErrorUtils.getErrorMessage(activity, errorType, errorCode, null) : message;
        int title = style == 2 ? R.string.qihoo_accounts_dialog_error_mobile_reg_title
                : R.string.qihoo_accounts_dialog_error_login_title;
        final AlertDialog[] holder = new AlertDialog[1];
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(text)
                .setPositiveButton(R.string.qihoo_accounts_dialog_error_btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(holder[0], R.id.qihoo_accounts_dialog_ok);
                        }
                    }
                })
                .setNegativeButton(R.string.qihoo_accounts_dialog_error_btn_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onClick(holder[0], R.id.qihoo_accounts_dialog_cancel);
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onClick(holder[0], R.id.qihoo_accounts_dialog_close);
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
}
