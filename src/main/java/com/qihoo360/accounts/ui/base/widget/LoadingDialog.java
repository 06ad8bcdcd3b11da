package com.qihoo360.accounts.ui.base.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.accounts.ui.base.R;

/**
 * The wait dialog an account page shows while a request runs. When the user cancels it or the
 * wait runs out of time, its listener hears of it once and the dialog closes; closing it from the
 * page (DialogUtils.closeDialog) tells the listener nothing.
 */
public class LoadingDialog extends Dialog {

    /**
     * The wait ended without an answer. A listener implements the one callback it needs; the
     * others hand the call on, so each implementation hears every ending.
     */
    public interface DialogListener {
        default void onTimeout(Dialog dialog) {
            onCancel(dialog);
        }

        default void onCancel(Dialog dialog) {
            onClick(dialog);
        }

        default void onClick(Dialog dialog) {
            onDismiss(dialog);
        }

        default void onDismiss(Dialog dialog) {
            onCancel(dialog instanceof LoadingDialog ? ((LoadingDialog) dialog).getFlag() : null);
        }

        default void onCancel(String flag) {
            onDismiss(flag);
        }

        default void onDismiss(String flag) {
        }
    }

    public static final long TIMEOUT_MS = 30000L;

    private final int type;
    private final DialogListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean ended;
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            end(true);
        }
    };

    public LoadingDialog(Context context, int type, DialogListener listener) {
        super(context, R.style.qihoo_accounts_dialog_style);
        this.type = type;
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        text.setText(messageOf(type));
        content.addView(text);
        setContentView(content);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                end(false);
            }
        });
    }

    /** The dialog's kind as a text flag for listeners that take one. */
    public String getFlag() {
        return String.valueOf(type);
    }

    public int getType() {
        return type;
    }

    @Override
    public void show() {
        ended = false;
        super.show();
        handler.removeCallbacks(timeout);
        handler.postDelayed(timeout, TIMEOUT_MS);
    }

    @Override
    public void dismiss() {
        handler.removeCallbacks(timeout);
        super.dismiss();
    }

    private void end(boolean timedOut) {
        if (ended) {
            return;
        }
        ended = true;
        handler.removeCallbacks(timeout);
        if (listener != null) {
            if (timedOut) {
                listener.onTimeout(this);
            } else {
                listener.onCancel(this);
            }
        }
        if (isShowing()) {
            dismiss();
        }
    }

    private static int messageOf(int type) {
        switch (type) {
            case 1:
                return R.string.qihoo_accounts_dialog_doing_login;
            case 2:
                return R.string.qihoo_accounts_dialog_doing_register;
            case 3:
            case 4:
            case 9:
                return R.string.qihoo_accounts_dialog_doing_commit;
            case 5:
                return R.string.qihoo_accounts_dialog_doing_send;
            case 11:
                return R.string.qihoo_accounts_dialog_doing_verify_bind_mobile;
            case 17:
                return R.string.qihoo_accounts_dialog_loading_bind;
            default:
                return R.string.qihoo_accounts_dialog_doing_loading;
        }
    }
}
