package com.media.editor.homepage.recommend;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.solradex.wukongtv.account.AccountManager;

/**
 * A like asked for on the feed while logged out: once the login it opened succeeds, MainActivity
 * carries it out (EventbusEvents.UserStateEvent, the signed-in user's own id and the author).
 */
class LikeLoginListener implements AccountManager.PendingCallback {
    final String authorQid;

    LikeLoginListener(String authorQid) {
        this.authorQid = authorQid;
    }

    @Override
    public boolean onLoginResult(boolean isLoginSuccess, Object tag) {
        EventbusEvents.UserStateEvent event = new EventbusEvents.UserStateEvent();
        event.type = 1;
        event.success = isLoginSuccess;
        event.userId = AccountManager.getInstance(MediaApplication.getAppContext()).getUserId();
        event.targetId = authorQid;
        EventBusHelper.post(event);
        return true;
    }
}
