/*
 * Builds and shows an alert with a title, a message, an optional cancel button and an action
 * button, inflated from a layout. Each of the three public entry points funnels into buildWarning;
 * they differ only in the action text color and whether the dialog can be cancelled. Clicks and
 * cancels go through three small listener classes to one ButtonCallback, so a caller handles every
 * outcome in a single method. Each call creates and shows a new dialog and keeps no reference to
 * it.
 */
package com.live.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.login.R;

public class WarningDialog extends Dialog {

    /**
     * Private, so dialogs are created only through buildWarning.
     */
    private WarningDialog(final Context context, int theme) {
        super(context, theme);
    }

    public static final void showWarning(Context context, String title, String content,
                                         String cancelBtnText, String okBtnText,
                                         WarningDialog.ButtonCallback callback) {
        showWarningCancelable(context, title, content, cancelBtnText, okBtnText,
                callback, true);
    }

    public static final void showWarningCancelable(Context context, String title, String content,
                                                   String cancelBtnText, String okBtnText,
                                                   WarningDialog.ButtonCallback callback,
                                                   boolean cancelable) {
        // Fixes the action text color to a default dark gray and passes the caller's cancelable
        // flag through.
        buildWarning(context, title, content, cancelBtnText, okBtnText, "#4A4A4A",
                callback, cancelable).show();
    }

    public static final void showWarningWithColor(Context context, String title, String content,
                                                  String cancelBtnText, String okBtnText,
                                                  String okBtnColor,
                                                  WarningDialog.ButtonCallback callback) {
        buildWarning(context, title, content, cancelBtnText, okBtnText, okBtnColor,
                callback, true).show();
    }

    private static WarningDialog buildWarning(Context context, String title, String content,
                                              String cancelBtnText, String okBtnText, String okBtnColor,
                                              WarningDialog.ButtonCallback callback,
                                              boolean cancelable) {
        LayoutInflater factory = LayoutInflater.from(context);
        // Inflated with a null parent; the dialog receives the layout params later, in
        // setContentView.
        final View view = factory.inflate(R.layout.warning_alert, null);
        WarningDialog warningDialog = new WarningDialog(context, R.style.RoundCornerAlert);

        //set title
        TextView textView = (TextView) view.findViewById(R.id.title);
        textView.getPaint().setFakeBoldText(true);
        // Only null hides the title; an empty string keeps the view visible with no text.
        if (title != null) {
            textView.setText(title);
        } else {
            textView.setVisibility(View.GONE);
        }
        //set content
        textView = (TextView) view.findViewById(R.id.content);
        textView.setText(content);
        //cancel button
        if (TextUtils.isEmpty(cancelBtnText)) {
            view.findViewById(R.id.cancel).setVisibility(View.GONE);
            view.findViewById(R.id.line).setVisibility(View.GONE);
        } else {
            TextView cancel = (TextView) view.findViewById(R.id.cancel);
            cancel.setText(cancelBtnText);
            cancel.setOnClickListener(new CancelClickListener(warningDialog, callback));
        }
        //action button
        TextView action = (TextView) view.findViewById(R.id.action);
        action.setText(okBtnText);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // okBtnColor must be a form such as "#4A4A4A" or a known color name.
        action.setTextColor(Color.parseColor(okBtnColor));
        action.setOnClickListener(new ActionClickListener(warningDialog, callback));
        warningDialog.setContentView(view, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        //set dialog properties
        warningDialog.setCanceledOnTouchOutside(false);
        warningDialog.setCancelable(cancelable);
        // The cancel listener makes a back-key cancel report 0 just as the cancel button does, so
        // the callback hears about every way the dialog can close.
        warningDialog.setOnCancelListener(new DialogDismissListener(callback));
        return warningDialog;
    }

    // which is 0 for cancel (button or back), 1 for the action button
    public static interface ButtonCallback {
        public void onButtonClick(int which);
    }
}
