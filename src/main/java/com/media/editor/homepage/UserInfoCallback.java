/*
 * Receives the user main-page response, parses it into the fragment's data field and posts a UI
 * refresh through UiRefreshRunnable; failures are ignored.
 */
package com.media.editor.homepage;

import android.text.TextUtils;

import com.media.editor.homepage.my.UserMainPageInfo;
import com.media.editor.http.HttpCallback;
import com.media.editor.util.JsonUtils2;

class UserInfoCallback extends HttpCallback {
    final MineFragment mineFragment;

    UserInfoCallback(MineFragment fragment){
        mineFragment = fragment;
    }

    @Override
    public void onResponse(String data) {
        // A fragment that is detached or has no activity drops the response.
        if (mineFragment.getActivity() == null || !mineFragment.isAdded()) {
            return;
        }
        if (!TextUtils.isEmpty(data)) {
            // data is cleared first, so a parse failure still triggers the refresh but with null
            // data; an empty response changes nothing.
            mineFragment.data = null;
            try {
                mineFragment.data = JsonUtils2.fromJson(data, UserMainPageInfo.class);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            mineFragment.getActivity().runOnUiThread(new UiRefreshRunnable(this));
        }
    }

    @Override
    public void onFailure(int code, String errorMsg) {
    }
}
