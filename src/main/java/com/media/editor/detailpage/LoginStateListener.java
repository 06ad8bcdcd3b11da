/*
 * Resumes comment submission after login: only a successful login whose tag is the same
 * CommentReplyDialog.TAG object re-runs submitComment.
 */
package com.media.editor.detailpage;

import com.solradex.wukongtv.account.AccountManager;

class LoginStateListener implements AccountManager.PendingCallback {

    final CommentReplyDialog dialog;

    LoginStateListener(CommentReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onLoginResult(boolean isLoginSuccess, Object tag) {
        if (isLoginSuccess && CommentReplyDialog.TAG == tag) {
            dialog.submitComment();
        }
        return true;
    }
}
