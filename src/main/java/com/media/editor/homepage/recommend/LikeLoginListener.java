package com.media.editor.homepage.recommend;

import com.media.editor.MediaApplication;
import com.media.editor.eventbus.EventBusHelper;
import com.media.editor.eventbus.EventbusEvents;
import com.media.editor.homepage.VideoListRecommend;
import com.solradex.wukongtv.account.AccountManager;

/**
 * A like asked for on the feed while logged out: once the login it opened succeeds, MainActivity
 * carries it out (EventbusEvents.UserStateEvent, the signed-in user's own id and the author) and the
 * item shows it, as a signed-in tap does. A cancelled or failed login drops it (LoginManager2 notifies
 * every pending callback once).
 */
class LikeLoginListener implements AccountManager.PendingCallback {
    final FloatControl control;
    final VideoListRecommend item;

    LikeLoginListener(FloatControl control, VideoListRecommend item) {
        this.control = control;
        this.item = item;
    }

    @Override
    public boolean onLoginResult(boolean isLoginSuccess, Object tag) {
        // An item already liked (by an earlier tap's pending like) gets no second like.
        if (item != null && item.liked) {
            return true;
        }
        EventbusEvents.UserStateEvent event = new EventbusEvents.UserStateEvent();
        event.type = 1;
        event.success = isLoginSuccess;
        event.userId = AccountManager.getInstance(MediaApplication.getAppContext()).getUserId();
        event.targetId = item == null ? null : item.qid;
        EventBusHelper.post(event);
        if (isLoginSuccess && item != null) {
            item.liked = true;
            ++item.like;
            item.formatLikeCount();
            if (control.recommend == item) {
                control.refreshCounts();
            }
        }
        return true;
    }
}
