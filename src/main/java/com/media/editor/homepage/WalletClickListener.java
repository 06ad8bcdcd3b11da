/*
 * Click handler that, for a logged-in user, launches the wallet plugin page or, on older devices,
 * shows a version-too-low toast; with no user signed in it opens login instead.
 */
package com.media.editor.homepage;

import android.os.Build;
import android.view.View;

import com.media.editor.R;
import com.media.editor.util.ResourceUtil;
import com.media.editor.util.ToastUtils;
import com.qihoo.wallet.QihooPayWalletPlugin;
import com.solradex.wukongtv.account.AccountManager;

class WalletClickListener implements View.OnClickListener {
    final MineFragment fragment;

    WalletClickListener(MineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (AccountManager.getInstance(fragment.getActivity()).isLoggedIn()) {
            // The comparison is strictly greater than LOLLIPOP (API 21), so devices on API 21
            // itself get the toast.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                QihooPayWalletPlugin.launchPage(fragment.context, 3, 14, "", true);
            } else {
                ToastUtils.showShortToast(ResourceUtil.getString(R.string.your_version_too_low_to_use));
            }
        } else {
            fragment.openLogin();
        }
    }
}
