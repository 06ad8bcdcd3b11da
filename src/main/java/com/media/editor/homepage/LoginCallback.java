package com.media.editor.homepage;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.EditDialog;

/**
 * 输入确认后的回调，显示加载框
 */
class LoginCallback implements EditDialog.OnConfirmListener {
    /**
     * Holds the fragment whose views and handler later callbacks use.
     */
    final HomeFragment fragment;

    LoginCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String phone) {
        LoadingHelper.getInstance().show(fragment.getActivity());
        // The loading dialog is shown before this check, so an empty phone leaves it showing with
        // no call made to dismiss it.
        if(phone != null && !phone.isEmpty()) {
            LoginManager2.getInstance().fetchProfile(fragment.getContext(),phone, new LoginResultListener(this, phone));
        }
    }
}
