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
        // The loading dialog is shown only when the request goes out; its answer dismisses it.
        if(phone != null && !phone.isEmpty()) {
            LoadingHelper.getInstance().show(fragment.getActivity());
            LoginManager2.getInstance().fetchProfile(fragment.getContext(),phone, new LoginResultListener(this, phone));
        }
    }
}
