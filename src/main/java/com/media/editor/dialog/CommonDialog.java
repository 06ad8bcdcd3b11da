/*
 * Builds confirm and alert dialogs with AlertDialog.Builder. Each static factory sets up a
 * builder, shows it at once, and returns the builder rather than the Dialog it created. Both
 * confirm variants are non-cancelable, so only their two buttons close them. The plain alert has
 * no buttons and can be closed only because it is cancelable. None of the factories create a
 * CommonDialog instance.
 */
package com.media.editor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;

public class CommonDialog extends Dialog {
    private CommonDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    private CommonDialog(Context context) {
        super(context);
    }

    public static AlertDialog.Builder createConfirmDialog(Context context, String title, String message,
                                        DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setNegativeButton(ResourceUtil.getString(R.string.cancel), cancelListener);
        builder.setPositiveButton(ResourceUtil.getString(R.string.ensure), confirmListener);
        // Non-cancelable means the back key does not close the dialog, so the user must pick one
        // of the two buttons.
        builder.setCancelable(false);
        // show() creates and displays a new AlertDialog. Calling show() again on the returned
        // builder would display a second one.
        builder.show();
        return builder;
    }

    public static AlertDialog.Builder createConfirmDialogWithLabels(Context context, String title, String message,
                                                   DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener,
                                                   String cancelLabel, String confirmLabel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // TextUtils.isEmpty is true for null as well as "", so both fall back to the shared cancel
        // or ensure string. A label of " " is kept as given.
        builder.setNegativeButton(TextUtils.isEmpty(cancelLabel) ? ResourceUtil.getString(R.string.cancel) : cancelLabel, cancelListener);
        builder.setPositiveButton(TextUtils.isEmpty(confirmLabel) ? ResourceUtil.getString(R.string.ensure) : confirmLabel, confirmListener);
        builder.setCancelable(false);
        builder.show();
        return builder;
    }

    public static AlertDialog.Builder createAlertDialog(Activity activity, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        // No buttons are set, so being cancelable is what lets the back key close this alert.
        builder.setCancelable(true);
        builder.show();
        return builder;
    }
}
