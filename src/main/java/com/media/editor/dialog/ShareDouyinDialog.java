/*
 * Wraps a plain Dialog inflated from the dialog_share_douyin layout and pins it to the bottom of
 * the screen with a 10 dp margin. Callers fill it with chained setTitle, setContent and
 * setOkButton calls, then call show. The OK click goes through DialogButtonClickListener, which
 * dismisses this wrapper before running the caller's action.
 */
package com.media.editor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.ScreenUtil;

public class ShareDouyinDialog {
    private Dialog dialog;
    private TextView titleView;
    private TextView contentView;
    private Button okButton;

    public interface OnActionListener {
        void onAction();
    }

    public ShareDouyinDialog(Context context) {
        setupDialog(context);
    }

    private void setupDialog(Context context) {
        dialog = new Dialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_douyin, null);
        
        titleView = (TextView) view.findViewById(R.id.dialog_title_tv);
        contentView = (TextView) view.findViewById(R.id.dialog_content_tv);
        okButton = (Button) view.findViewById(R.id.btnOk);

        dialog.setContentView(view);
        dialog.setCancelable(true);
        // A transparent window background means no default window background is drawn behind the
        // inflated layout.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        int marginPixels = ScreenUtil.dp2px(MediaApplication.getAppContext(), 10.0f);
        // Width is the screen width minus the margin on both sides. For example, if dp2px gives 30
        // px on a 1080 px screen, the dialog is 1020 px wide and lp.y lifts it 30 px from the
        // bottom.
        int width = ScreenUtil.getScreenWidth(MediaApplication.getAppContext()) - marginPixels * 2;

        lp.width = width;
        lp.y = marginPixels;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    public ShareDouyinDialog setTitle(String title) {
        // Views come from findViewById and are null if the layout lacks the id. Each setter checks
        // for this and still returns this for chaining.
        if (titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    public ShareDouyinDialog setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
        return this;
    }

    public ShareDouyinDialog setOkButton(String text, OnActionListener listener) {
        if (okButton != null) {
            // The button is made visible only here, so without setOkButton it keeps whatever
            // visibility the layout gives it.
            okButton.setVisibility(View.VISIBLE);
            okButton.setText(text);
            okButton.setOnClickListener(new DialogButtonClickListener(this, listener));
        }
        return this;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
