/*
 * Handles a tap on an unbound publishing platform. A signed-out user is sent to login; a signed-in
 * user who needs a phone binding gets the login dialog. Otherwise the platform bind screen opens
 * if the network is up, and a toast is shown if it is not. The platform name passed in at
 * construction selects both the bind data and the statistics short code.
 */
package com.media.editor.homepage;

import android.view.View;

import com.media.editor.MediaApplication;
import com.media.editor.fragment.PlatformBindFragment;
import com.media.editor.helper.StatisticsHelper;
import com.media.editor.helper.ToastHelper;
import com.media.editor.login.LoginManager2;
import com.media.editor.util.CloudConfig;
import com.media.editor.util.NetworkUtil;
import com.solradex.wukongtv.account.AccountManager;

import java.util.HashMap;

class BindPlatformClickListener implements View.OnClickListener {

    final String platform;

    final MySettingFragment fragment;

    BindPlatformClickListener(MySettingFragment fragment, String platform) {
        this.fragment = fragment;
        this.platform = platform;
    }

    @Override
    public void onClick(View view) {
        if (!AccountManager.getInstance(this.fragment.context).isLogin()) {
            // 未登录账号。显示登录界面
            if (this.fragment.getActivity() != null) {
                // The login tag is set to this fragment's class name before login starts, so it is
                // already in place when startLogin runs; login starts only when an activity is
                // attached.
                LoginManager2.setTag(MySettingFragment.class.getSimpleName());
                LoginManager2.getInstance().startLogin(this.fragment.getActivity());
            }
        } else {
            // Every tap by a signed-in user makes this report, before the phone-binding check
            // decides the route.
            LoginManager2.getInstance().reportNotNeedBind("");
            if (!CloudConfig.needBindPhone(this.fragment.getActivity())) {
                if (!NetworkUtil.isNetworkAvailable(this.fragment.getContext())) {
                    ToastHelper.showNetDisconnectToast(this.fragment.getContext());
                } else {
                    PlatformBindFragment bindFragment = new PlatformBindFragment();
                    // The bind screen gets its data from the fragment for this platform before it
                    // is shown.
                    bindFragment.setPlatformData(this.fragment.createPublishPlatformData(this.platform));
                    com.media.editor.base.BaseFragment.showFragment(this.fragment.getContext(), bindFragment);
                    if (!MediaApplication.isOverSea()) {
                        HashMap<String, String> params = new HashMap<>();
                        // The binding-start event is sent only outside the overseas build and
                        // carries the platform's short code.
                        params.put("platform", MySettingFragment.getPlatformShortCode(this.platform));
                        StatisticsHelper.onEvent(this.fragment.getContext(), "QEdit_binding_start", params);
                    }
                }
            } else {
                LoginManager2.getInstance().showLoginDialog(this.fragment.getActivity(), "");
            }

        }
    }
}
