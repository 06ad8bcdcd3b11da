package com.media.editor.homepage;

import com.media.editor.helper.LoadingHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.EditDialog;

class NicknameLoginCallback implements EditDialog.OnConfirmListener {
    final MySettingFragment fragment;

    NicknameLoginCallback(MySettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onConfirm(String nickname) {
        // The loading indicator is shown only when the request goes out; its answer dismisses it.
        if (nickname != null && !nickname.isEmpty()) {
            LoadingHelper.getInstance().show(this.fragment.getActivity());
            LoginManager2.getInstance().fetchProfile(this.fragment.getContext(), nickname, new NicknameUpdateListener(this, nickname));
        }

    }
}
