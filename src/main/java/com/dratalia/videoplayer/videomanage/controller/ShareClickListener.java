package com.dratalia.videoplayer.videomanage.controller;

import android.view.View;

import com.dratalia.videoplayer.R;
import com.dratalia.videoplayer.videomanage.meta.EnumShareType;

/**
 * Share targets on the end-of-video panel; the picked target goes to the ControlView.
 */
class ShareClickListener implements View.OnClickListener {
    final VideoControllerView controller;

    ShareClickListener(VideoControllerView controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        if (controller.controlView == null) {
            return;
        }
        int id = v.getId();
        EnumShareType type;
        if (id == R.id.v_share_wx) {
            type = EnumShareType.WEIXIN;
        } else if (id == R.id.v_share_wx_timeline) {
            type = EnumShareType.WEIXIN_CIRCLE;
        } else if (id == R.id.v_share_qq) {
            type = EnumShareType.QQ;
        } else if (id == R.id.v_share_qzone) {
            type = EnumShareType.QZONE;
        } else if (id == R.id.v_share_weibo) {
            type = EnumShareType.WEIBO;
        } else {
            return;
        }
        controller.controlView.share(type);
    }
}
