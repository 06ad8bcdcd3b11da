/*
 * A bottom-anchored, screen-wide dialog for typing a comment or reply. submitComment first makes
 * sure the user is logged in, running itself again through LoginStateListener after a successful
 * login. It then stops if phone binding is needed, checks that the trimmed text is 2 to 500
 * characters, and hands the text to the ReplyListener before dismissing. ReplyTextWatcher cuts the
 * input to 500 characters as it is typed.
 */
package com.media.editor.detailpage;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import com.media.editor.R;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.DeviceUtils2;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

public class CommentReplyDialog extends Dialog implements View.OnClickListener {

    private static final String ROOT_PID = "0";
    public static final int MIN_LENGTH = 2;
    public static final int MAX_LENGTH = 500;

    /**
     * This value is passed to LoginManager2.setTag, and LoginStateListener compares it by
     * reference to recognise this dialog's login.
     */
    static final String TAG = "h";

    EditText commentInput;
    private ReplyListener replyListener;


    private Activity activity;
    private int screenWidth;

    public CommentReplyDialog(Activity activity) {
        super(activity, R.style.bottom_in_dialog_theme);
        this.activity = activity;
        initDialog();
    }

    public void setReplyListener(ReplyListener l) {
        replyListener = l;
    }

    public void clearInput() {
        commentInput.setText("");
    }

    private void initDialog() {
        configureWindow();
        setContentView(R.layout.comment_reply_dialog);
        // Runs after setContentView and sets the window width to the screen width from
        // DeviceUtils2.
        adjustWidth();
        bindButtons();
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.bottom_in_dialog_style);
        setCanceledOnTouchOutside(true);
    }

    private void adjustWidth() {
        screenWidth = DeviceUtils2.getScreenWidth(getContext());
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = screenWidth;
        dialogWindow.setAttributes(lp);
    }

    private void bindButtons() {
        bindInput();
        findViewById(R.id.btn_commit).setOnClickListener(this);
    }

    private void bindInput() {
        commentInput = (EditText) findViewById(R.id.comment_reply_content);
        commentInput.addTextChangedListener(new ReplyTextWatcher(this));
    }

    final void submitComment() {

        if (!AccountManager.getInstance(activity).isLogin()) {
            // The pending callback is registered before login starts, so LoginStateListener gets
            // the result and calls submitComment again on success. Nothing here clears the input.
            AccountManager.getInstance(activity).addPendingCallback(new LoginStateListener(this));
            if (activity != null) {
                LoginManager2.setTag(TAG);
                LoginManager2.getInstance().startLogin(activity);
            }
            return;
        }

        LoginManager2.getInstance().reportNotNeedBind(ResourceUtil.getString(R.string.layout_fragment_notify));

        // If the current user has not yet bound the phone number
        if(CloudConfig.needBindPhone(activity)){
            //show login dialog
            LoginManager2.getInstance().showLoginDialog(activity, ResourceUtil.getString(R.string.you_could_comment_after_band_phone));
            return;
        }

        // Submission continues after this call regardless of what it reports.
        LoginManager2.getInstance().needsProfileSetup(activity);

        final String content = commentInput.getText().toString();
        // The length check uses the trimmed text, but the untrimmed text is what gets sent. For
        // example, " a " trims to 1 character and is refused, while "ok  " passes as 2.
        if (TextUtils.isEmpty(content) || content.trim().length() < MIN_LENGTH || content.trim().length() > MAX_LENGTH) {
            ToastUtils.showShortToast(ResourceUtil.getString(R.string.input_length_must_between_2_500));
        } else {
            // If no listener is set, valid text is neither sent nor dismissed, and no toast is
            // shown.
            if (replyListener != null) {
                replyListener.onReplySubmitted(content);
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.comment_publishing));
                dismiss();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                submitComment();
                break;
        }
    }

    public interface ReplyListener {
        void onReplyDismissed();
        void onReplySubmitted(String text);
    }

}
