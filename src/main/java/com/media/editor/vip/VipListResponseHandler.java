/*
 * Receives the HTTP response for the VIP plan list and parses it with fastjson into a
 * VipListOverSeaBean stored on the activity. It then posts one UI task to the activity's handler:
 * LoadFailedTask when parsing throws, EmptyListTask when parsing gives null, LoadSuccessTask
 * otherwise, and NetErrorTask when the request fails. The tasks reuse the loading animation held
 * here, and nothing is posted while the activity's handler is null.
 */
package com.media.editor.vip;

import android.graphics.drawable.AnimationDrawable;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.media.editor.http.HttpCallback;

 class VipListResponseHandler extends HttpCallback {
    final VipActivity vipActivity;
    final AnimationDrawable loadingAnim;

    VipListResponseHandler(VipActivity vipActivity, AnimationDrawable animationDrawable) {
        this.vipActivity = vipActivity;
        this.loadingAnim = animationDrawable;
    }

    @Override // com.media.editor.http.HttpCallback
    public void onResponse(String response) {
        if (response != null && !response.isEmpty()) {
            Log.d("ssssss", response);
        }
        try {
            // The bean is stored before any task is posted, so LoadSuccessTask finds the parsed
            // list; when parsing throws, the previous value is kept.
            this.vipActivity.vipListBean = JSON.parseObject(response, VipListOverSeaBean.class);
        } catch (Exception e2) {
            if (this.vipActivity.handler != null) {
                this.vipActivity.handler.post(new LoadFailedTask(this));
            }
            e2.printStackTrace();
            return;
        }
        if (this.vipActivity.vipListBean == null) {
            if (this.vipActivity.handler != null) {
                this.vipActivity.handler.post(new EmptyListTask(this));
                return;
            }
            return;
        }
        if (this.vipActivity.handler != null) {
            this.vipActivity.handler.post(new LoadSuccessTask(this));
        }
    }

    @Override // com.media.editor.http.HttpCallback
    public void onFailure(int errorCode, String msg) {
        if (this.vipActivity.handler != null) {
            this.vipActivity.handler.post(new NetErrorTask(this));
        }
    }
}
