package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.R;
import com.media.editor.util.NetworkUtil;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.solradex.wukongtv.account.AccountManager;

class DeleteClickListener implements View.OnClickListener {

    final AccountDeleteFragment fragment;

    @Override
    public void onClick(View v) {
        // 无网络，使用Toast方式弹出提示
        if (!NetworkUtil.isConnected(MediaApplication.getAppContext())) {
            ToastUtils.show(ResourceUtil.getString(R.string.check_net));
        } else {
            // The cookie, uid and uhid of the signed-in account are read through three separate
            // getInstance calls on the fragment's current context.
            String cookie = AccountManager.getInstance(fragment.getContext()).getCookie();
            String qid = AccountManager.getInstance(fragment.getContext()).getUid();
            String uhid = AccountManager.getInstance(fragment.getContext()).getUhid();
            // Receives the hosting activity, a null argument, the request code 1010, the
            // account_cancel title, a fixed web address and the three account values read above.
            com.qihoo360.accounts.ui.a_2.a(fragment.getActivity(), null, 1010, ResourceUtil.getString(R.string.account_cancel), "https://i.360.cn/cancel/wap?client=app&appJumpNotify=1", cookie, qid, uhid);
        }
    }

    DeleteClickListener(AccountDeleteFragment fragment) {
        this.fragment = fragment;
    }
}
