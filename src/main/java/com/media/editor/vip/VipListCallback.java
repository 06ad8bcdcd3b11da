/*
 * Loads the VIP plan list and moves the fragment from its loading view to either the plan list or
 * the error view. The response is parsed with fastjson into vipFragment.vipList. A parse
 * exception, a null result or a request failure each post a runnable that shows the error view; a
 * parsed list posts VipListLoadedRunnable. Nothing is posted if mainHandler is null.
 */
package com.media.editor.vip;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;

class VipListCallback extends HttpCallback {
    /**
     * The loading animation the result runnables stop once the request ends.
     */
    final AnimationDrawable loadingAnim;
    final VipFragment vipFragment;

    VipListCallback(VipFragment fragment, AnimationDrawable animationDrawable) {
        vipFragment = fragment;
        loadingAnim = animationDrawable;
    }

    @Override
    public void onResponse(String str) {
        if (str != null && !str.isEmpty()) {
            Log.d("ssssss", str);
        }
        // vipList is changed only when parsing succeeds; an exception leaves the earlier value and
        // returns after posting the failure runnable.
        try {
            vipFragment.vipList = JSON.parseObject(str, VipListBean.class);
        } catch (Exception e) {
            if (vipFragment.mainHandler != null) {
                vipFragment.mainHandler.post(new VipListLoadFailRunnable(this));
            }
            e.printStackTrace();
            return;
        }
        // A null parse result, as fastjson gives for a null or empty string, is shown as the error
        // view.
        if (vipFragment.vipList == null) {
            if (vipFragment.mainHandler != null) {
                vipFragment.mainHandler.post(new VipListEmptyRunnable(this));
            }
        } else if (vipFragment.mainHandler != null) {
            vipFragment.mainHandler.post(new VipListLoadedRunnable(this));
        }
    }

    @Override
    public void onFailure(int i, String str) {
        // Request failures end in the same error view as parse failures and empty results.
        if (vipFragment.mainHandler != null) {
            vipFragment.mainHandler.post(new VipListErrorRunnable(this));
        }
    }
}
